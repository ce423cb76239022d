/*
 * Turns the API's diet-day reply into the home screen's diet section. On success it fills in a
 * missing week number, clears outdated shopping-list prefs and stores status and current diet in
 * prefs and DietState.currentDay. It then logs a meal-plan event and inflates the layout that
 * matches the status (in_progress, assigned, future or outdated), wiring up its buttons and texts.
 * Most section setup runs only when canApplyChanges() allows it, and both outdated branches may
 * ask the checker to start the next week. On error it clears the cached day; a 404 leads to a
 * no-diet path, and any other error is logged and a section hidden.
 */
package app.diet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateAppNotificationActivity;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.NootricAPIException;

import prefs.Prefs;
import fonts.FontLoader;
import app.callbacks.ActionClickListener;
import diets.OutdatedCheckerTask;
import actions.ContinueFreePlanListener;
import actions.DietDayUpdateTask;
import actions.DietOutdatedChecker;
import actions.HistoryClickListener;
import actions.HomeFragment;
import actions.PlansClickListener2;
import actions.ToggleClickListener;

import java.text.SimpleDateFormat;

import timber.log.Timber;

public final class DietDayCallback extends ArgumentCallback<APIResponses.MyDietDay> {

    public final DietOutdatedChecker context;

    public DietDayCallback(DietOutdatedChecker context) {
        this.context = context;
    }

    @Override
    public void done(APIResponses.MyDietDay me) {
        DietOutdatedChecker context1 = this.context;
        HomeFragment fragment = context1.fragment;

        // An assigned day with no week number is treated as week 1, which the shopping-list check
        // below and the start-next-week title then use.
        if ("assigned".equals(me.status) && me.week_number == null) {
            me.week_number = 1;
        }

        // Clear shopping list prefs if overriding different diet
        // or user is in a new week already
        int shoplistDietId = Prefs.getInt("shoplist_base_diet_id", -1);
        int shoplistWeek = Prefs.getInt("shoplist_week_number", -1);
        // Runs only when both ids are known. Example: a list saved for diet 5 week 2 is cleared by
        // a reply for diet 5 week 3 but kept for diet 5 week 2. Unset prefs read -1, so they
        // always count as different.
        if (me.base_diet_id != null && me.week_number != null
                && (shoplistDietId != me.base_diet_id || shoplistWeek < me.week_number)) {
            Prefs.remove("shoplist_base_diet_id");
            Prefs.remove("shoplist_week_number");
        }

        Prefs.putString("current_diet_status", me.status, false);

        // Current days data is needed by food diary screen
        DietState.currentDay = me;

        // Only these four statuses get a section; any other status stops after the prefs and state
        // updates above.
        if(me.status.equals("in_progress")) {
            Prefs.putInt(me.base_diet_id, "current_diet_base_id");
            Prefs.putInt(me.week_number, "current_diet_week_number");
            Timber.d("onDietInProgress %s", me.base_diet_id);
            // The rate prompt is for users without a program who are in week 2 and have not rated
            // yet. It needs a non-null activity, because getActivity() returns null when the
            // fragment is not attached.
            if(!fragment.hasProgram && me.week_number != null && me.week_number == 2 && !Prefs.getBoolean("user_rated", false)){
                Activity activity = fragment.getActivity();
                if(activity != null){
                    activity.startActivity(new Intent(activity, RateAppNotificationActivity.class));
                }
            }

            // Log record status
            HomeFragment.logMealPlanEvent("In Progress", me, null);

            // Show current diet section
            View section = fragment.inflateSection(R.layout.subscriptions_section_diet);
            if (section != null) {
                // DietDayUpdateTask fills the day view on the main looper, so that work runs on
                // the UI thread after this method returns. This branch itself never calls
                // addSection.
                new Handler(Looper.getMainLooper()).post(new DietDayUpdateTask(context1, section, me));
            }
        } else if (me.status.equals("assigned")) {
            Prefs.putInt(me.base_diet_id, "current_diet_base_id");
            Prefs.putInt(me.week_number, "current_diet_week_number");

            HomeFragment.logMealPlanEvent("Assigned", me, null);

            View section = fragment.inflateSection(R.layout.subscriptions_section_diet_assigned);
            // The assigned section is added only when changes can be applied; otherwise it is
            // inflated and then dropped.
            if (section != null && fragment.canApplyChanges()) {
                Button start = (Button) section.findViewById(R.id.start);
                start.setOnClickListener(new ActionClickListener(2, context1, me));

                TextView title = (TextView) section.findViewById(2131296725);
                title.setText(fragment.getResources().getString(R.string.startnextweek, me.week_number));

                fragment.addSection(section, R.id.home_title);
            }
        } else if (me.status.equals("future")) {
            Prefs.putInt(me.base_diet_id, "current_diet_base_id");
            Prefs.putInt(me.week_number, "current_diet_week_number");

            HomeFragment.logMealPlanEvent("Future", me, null);

            View section = fragment.inflateSection(R.layout.subscriptions_section_diet_future);
            if (section != null) {
                // Unlike the assigned case, the future section is added even when
                // canApplyChanges() is false, just without its button and texts set.
                if (fragment.canApplyChanges()) {
                    Button button = (Button) section.findViewById(R.id.btn_back_to_plans);
                    button.setOnClickListener(new HistoryClickListener(0));

                    TextView title = (TextView) section.findViewById(2131296727);
                    TextView desc = (TextView) section.findViewById(R.id.desc);

                    // The pattern gives a two-digit day, the literal word de and the full month
                    // name in the default locale; an init_date on day 5 starts with 05 de.
                    String date = new SimpleDateFormat("dd 'de' MMMM").format(me.init_date);
                    // Custom plans (custom equal to 1) use the diet title as the heading, while
                    // others show the week number and start date; desc shows the title in both
                    // cases.
                    if (me.custom != null && me.custom.equals(1)) {
                        title.setText(me.diet_title);
                    } else {
                        title.setText(fragment.getResources().getString(R.string.current_future_diet, me.week_number, date));
                    }
                    desc.setText(me.diet_title);
                }
                fragment.addSection(section, R.id.home_title);
            }
        } else if (me.status.equals("outdated")) {
            // An outdated plan is no longer current, so its base id is removed while the week
            // number is kept. The id goes to last_current_diet_base_id only once a section is set
            // up below.
            Prefs.remove("current_diet_base_id");
            Prefs.putInt(me.week_number, "current_diet_week_number");

            HomeFragment.logMealPlanEvent("Outdated", me, null);

            View section = null;

            // Program users get a section with the free-start button hidden and an autostart
            // toggle. Free users get one whose button continues to the next week or opens plans.
            if(fragment.hasProgram){
                section = fragment.inflateSection(R.layout.subscriptions_section_diet_outdated);
                if (section != null && fragment.canApplyChanges()) {
                    Button button = (Button) section.findViewById(R.id.start_free);
                    button.setVisibility(View.GONE);

                    context1.startNextWeekIfOutdated(me);

                    Button autostart = (Button) section.findViewById(R.id.toggleautostart);
                    autostart.setOnClickListener(new ToggleClickListener());

                    Prefs.putInt(me.base_diet_id, "last_current_diet_base_id");

                    TextView title = (TextView) section.findViewById(2131296735);
                    title.setText(fragment.getResources().getString(R.string.needs_to_follow_the_program, me.week_number));
                }
            } else {
                section = fragment.inflateSection(R.layout.subscriptions_section_diet_outdated_free);
                if (section != null && fragment.canApplyChanges()) {
                    Button button = (Button) section.findViewById(2131296732);
                    // With a next week available, the button continues the free plan and the
                    // checker is asked to start that week; without one, the button opens plans.
                    if (me.next_week != null) {
                        FragmentActivity activity = fragment.getActivity();
                        button.setText(R.string.start_next_week);
                        button.setOnClickListener(new ContinueFreePlanListener(context1, me, activity));
                        context1.startNextWeekIfOutdated(me);
                    } else {
                        button.setOnClickListener(new PlansClickListener2(context1, 0));
                    }

                    Prefs.putInt(me.base_diet_id, "last_current_diet_base_id");

                    String descriptionText = fragment.getResources().getString(R.string.free_plans_hit);
                    String plansText = fragment.getString(R.string.plans);

                    SpannableString ss = new SpannableString(descriptionText);
                    // Highlights the plans word inside the description. Example: description See
                    // all plans and word plans give start 8 and end 13. A missing word makes
                    // indexOf return -1 and an empty word makes end equal start, so both skip the
                    // spans.
                    int startHighlightPos = descriptionText.indexOf(plansText);
                    int endHighlightPos = startHighlightPos + plansText.length();

                    if (startHighlightPos >= 0 && endHighlightPos > startHighlightPos) {

                        // Apply highlight color
                        ss.setSpan(new ForegroundColorSpan(NootricApplication.appContext.getResources().getColor(R.color.textOrange, NootricApplication.appContext.getTheme())), startHighlightPos, endHighlightPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        // Apply bold typeface
                        Typeface bold_typeface = FontLoader.load(NootricApplication.appContext, R.font.montserrat_bold);
                        if (bold_typeface != null) {
                            // StyleSpan takes only the style flags of the loaded typeface, not the
                            // font face itself; a null load skips this span.
                            ss.setSpan(new StyleSpan(bold_typeface.getStyle()), startHighlightPos, endHighlightPos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }

                    TextView title_text = (TextView) section.findViewById(2131296731);
                    title_text.setText(ss);
                }
            }

            // The section is added once after either branch, even when canApplyChanges() was false
            // and nothing in it was filled in.
            if (section != null) {
                fragment.addSection(section, R.id.home_title);
            }

        }
    }

    @Override
    public void error(String msg, Throwable t) {
        DietOutdatedChecker context = this.context;
        HomeFragment fragment = context.fragment;

        super.error(msg, t);
        // The cached day is cleared on every error before any branching, so DietState never keeps
        // an earlier day after a failed load.
        DietState.currentDay = null;

        // Show appropriate error message depending on the error code
        if (t instanceof NootricAPIException) {
            NootricAPIException ex = (NootricAPIException) t;
            // A 404 means there is no diet day. Program users get an OutdatedCheckerTask run on
            // the TaskExecutor, and free users get a no-diet section with a plans button. The
            // early return skips the logging and hiding below.
            if (ex.getErrorCode() == 404) {
                HomeFragment.logMealPlanEvent("Not Found", null, null);
                if(fragment.hasProgram) {
                    TaskExecutor.instance.execute(new OutdatedCheckerTask(context, 2));
                } else {
                    View section = fragment.inflateSection(R.layout.subscriptions_section_nodiet_free);
                    if (section != null && fragment.canApplyChanges()) {
                        Button button = (Button) section.findViewById(2131296747);
                        button.setOnClickListener(new PlansClickListener2(context, 1));
                        fragment.addSection(section, R.id.home_title);
                    }
                }
                return;
            }
        }

        // Log unexpected errors
        HomeFragment.logMealPlanEvent("Error", null, t.getMessage());
        Timber.e(t);

        // Unlike the 404 case, other failures are logged with their message and end by hiding the
        // home_title section.
        HomeFragment.hideSection(fragment, R.id.home_title);
    }
}
