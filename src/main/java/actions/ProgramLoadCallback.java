/*
 * Fills home program cards from program API results, and the constructor used sets the mode. Mode
 * 0 takes ProgramDetails and sets the header's title, subtitle, action button, background and icon
 * tint; on a 404 it shows the body-evolution default instead. Mode 1 takes a ProgramDescriptor,
 * writes the unread-guide and assigned-challenge counts to the two text views, attaches
 * ProgramTypeClickListeners and adds the homeMyProgram section; errors other than a 404 hide that
 * section. Views are stored as plain View fields and cast back per mode, so each constructor must
 * receive the view types that done and error expect.
 */
package actions;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import prefs.Prefs;
import compat.ActivityCompatDrawable;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.NootricAPIException;
import com.pelrolor.nootric.api.model.program.Challenge;
import com.pelrolor.nootric.api.model.program.Guide;
import com.pelrolor.nootric.api.model.program.ProgramDescriptor;
import com.pelrolor.nootric.api.model.program.ProgramDetails;
import com.bumptech.glide.d_2;

import java.util.ArrayList;

public final class ProgramLoadCallback extends ArgumentCallback {

    // 0: program details header, 1: program challenges and guides counters
    public final int mode;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View rootView;
    public final HomeFragment fragment;
    public final View actionButton;
    public final View iconView;

    /**
     * Mode 0. done and error cast actionButton back to Button and iconView back to ImageView.
     */
    public ProgramLoadCallback(HomeFragment fragment, TextView titleView, Button actionButton, TextView subtitleView, View rootView, ImageView iconView) {
        this.mode = 0;
        this.fragment = fragment;
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
        this.rootView = rootView;
        this.iconView = iconView;
    }

    /**
     * Mode 1 takes its parameters in a different order. Here iconView is the section view passed
     * to addSection, rootView takes the challenges click and actionButton takes the guides click.
     */
    public ProgramLoadCallback(HomeFragment fragment, View rootView, View actionButton, TextView titleView, TextView subtitleView, View iconView) {
        this.mode = 1;
        this.fragment = fragment;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
    }

    @Override
    public void done(Object result) {
        switch (mode) {
            case 0: {
                ProgramDetails args = (ProgramDetails) result;

                ImageView iconView = (ImageView) (this.iconView);
                Button actionButton = (Button) (this.actionButton);
                HomeFragment fragment = this.fragment;
                if (fragment.canApplyChanges()) {
                    int statusBarColor;
                    int navigationBarColor;
                    // Both colors come from one try block, so one bad string drops both. With
                    // color_code "#1E88E5" and secondary_color_code "#12", the second parse throws
                    // IllegalArgumentException, and the background and tint fall back to
                    // colorPrimary and colorAccent.
                    try {
                        statusBarColor = Color.parseColor(args.color_code);
                        navigationBarColor = Color.parseColor(args.secondary_color_code);
                    } catch (Exception e) {
                        statusBarColor = ActivityCompatDrawable.getColor(fragment.requireContext(), R.color.colorPrimary);
                        navigationBarColor = ActivityCompatDrawable.getColor(fragment.requireContext(), R.color.colorAccent);
                    }

                    // A diet plan counts as missing when its id is null or 0 or its name is empty.
                    // Then the title is the program name with a view-detail button, or
                    // body-evolution when the program name is also empty. The subtitle is hidden
                    // in both cases.
                    if (args.diet_plan_id == null || args.diet_plan_id.equals(0) || !StringUtils.isNotEmpty(args.diet_plan_name)) {
                        if (args.program_name != null && !args.program_name.isEmpty()) {
                            titleView.setText(args.program_name);
                            actionButton.setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.GONE);
                            actionButton.setText(R.string.program_view_detail);
                        } else {
                            titleView.setText(R.string.home_body_evolution);
                            subtitleView.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        titleView.setText(args.diet_plan_name);
                        // program_code must be non-null here. The free program keeps the button,
                        // labelled as the current diet, and any other program hides it.
                        if (args.program_code.equals("free")) {
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText(R.string.home_current_diet);
                        } else {
                            actionButton.setVisibility(View.GONE);
                        }
                        // The week shows only when it is positive. For week 3 the subtitle is the
                        // program name, " - " and the week_number string for 3, and 3 is saved
                        // under weekNumberSP.
                        if (args.week_number == null || args.week_number <= 0) {
                            subtitleView.setText(args.program_name);
                        } else {
                            subtitleView.setText(args.program_name + " - " + fragment.getString(R.string.week_number, args.week_number));
                            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                            Prefs.putInteger(args.week_number, "weekNumberSP");}
                    }
                    // The first color fills the card background and the second tints the circle
                    // icon.
                    rootView.setBackgroundColor(statusBarColor);
                    iconView.setImageResource(R.drawable.circle);
                    iconView.getDrawable().setTint(navigationBarColor);
                    // The null check comes before the comparison with 3, so a null program_id
                    // doesn't fail on unboxing. A match with the tutorial flag set shows the "Home
                    // Diet Plan" tooltip on homeProgramTitle and runs HeaderTutorialResetTask on
                    // the main looper after 3000 ms.
                    if (args.program_id != null && args.program_id == 3 && Prefs.getBoolean("header_tutorial_show", false)) {
                        d_2.K("Home Diet Plan", fragment.getActivity(), fragment.rootView.findViewById(R.id.homeProgramTitle), R.layout.layout_tooltip_bio_resources, 1f);
                        new Handler(Looper.getMainLooper()).postDelayed(new HeaderTutorialResetTask(), 3000L);
                    }
                }
                break;
            }
            default: {
                ProgramDescriptor descriptor = (ProgramDescriptor) result;
                // A null list is replaced by an empty one and written back to the descriptor, so
                // the isEmpty checks and loops below don't fail.
                if (descriptor.challenges == null) {
                    descriptor.challenges = new ArrayList<>();
                }
                if (descriptor.guides == null) {
                    descriptor.guides = new ArrayList<>();
                }
                // A listener is attached only when its list has entries: type 0 on rootView for
                // challenges, type 1 on actionButton for guides.
                if (!descriptor.challenges.isEmpty()) {
                    rootView.setOnClickListener(new ProgramTypeClickListener(this, 0));
                }
                if (!descriptor.guides.isEmpty()) {
                    actionButton.setOnClickListener(new ProgramTypeClickListener(this, 1));
                }
                int unreadGuides = 0;
                int assignedChallenges = 0;
                // "assigned" goes first in the comparison, so a null status counts as not
                // assigned. Guides with readed 0 count as unread. Example: guides with readed 0,
                // 0, 1 give 2, and challenge statuses "assigned", null, "done" give 1.
                for (Challenge challenge : descriptor.challenges) {
                    if ("assigned".equals(challenge.status)) {
                        assignedChallenges++;
                    }
                }
                for (Guide guide : descriptor.guides) {
                    if (guide.readed == 0) {
                        unreadGuides++;
                    }
                }
                // A zero count hides its view instead of showing "0".
                if (unreadGuides > 0) {
                    titleView.setText(String.valueOf(unreadGuides));
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (assignedChallenges > 0) {
                    subtitleView.setText(String.valueOf(assignedChallenges));
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                // The section is added only on success; the error path hides it instead.
                fragment.addSection(iconView, R.id.homeMyProgram);
                break;
            }
        }
    }

    @Override
    public void error(String message, Throwable ex) {
        switch (mode) {
            case 0: {
                ImageView iconView = (ImageView) (this.iconView);
                super.error(message, ex);
                // Only a NootricAPIException with code 404 resets the header to the defaults, and
                // only while the fragment has an activity and canApplyChanges is true. Any other
                // error leaves the header as it was.
                if (ex instanceof NootricAPIException && ((NootricAPIException) ex).getErrorCode() == 404) {
                    HomeFragment fragment = this.fragment;
                    if (fragment.getActivity() != null && fragment.canApplyChanges()) {
                        titleView.setText(R.string.home_body_evolution);
                        subtitleView.setVisibility(View.GONE);
                        ((Button) actionButton).setVisibility(View.VISIBLE);
                        int navigationBarColor = ActivityCompatDrawable.getColor(fragment.requireContext(), R.color.colorPrimary);
                        rootView.setBackgroundColor(navigationBarColor);
                        iconView.setImageResource(R.drawable.circle);
                        iconView.getDrawable()
                                .setTint(ActivityCompatDrawable.getColor(fragment.requireContext(), R.color.colorAccent));
                    }
                }
                break;
            }
            default: {
                super.error(message, ex);
                // A 404 leaves homeMyProgram visible. Any other API error code, or any exception
                // that isn't a NootricAPIException, hides it.
                if (ex instanceof NootricAPIException) {
                    if (((NootricAPIException) ex).getErrorCode() == 404) {
                        if (fragment.canApplyChanges()) {
                            ProgramDescriptor descriptor = new ProgramDescriptor();
                            descriptor.guides = new ArrayList<>();
                            descriptor.workouts = new ArrayList<>();
                            descriptor.challenges = new ArrayList<>();
                        }
                    } else {
                        HomeFragment.hideSection(fragment, R.id.homeMyProgram);
                    }
                } else {
                    HomeFragment.hideSection(fragment, R.id.homeMyProgram);
                }
                break;
            }
        }

    }
}
