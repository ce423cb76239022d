/*
 * Shows the user's meal plan one week at a time, with previous and next controls around a child
 * WeekDietFragment. The root view is inflated once and then reused. On first creation it wires the
 * week controls to CounterClickListener and loads the last diet through LastDietCallback, using
 * DietCache.personalDiet when it is cached and APIHelper otherwise. showWeek replaces the child
 * with one built for selectedWeekIndex and redraws the controls from weekCount. The options menu
 * item opens diet configuration for the selected week through DietManager.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.diet.DietCache;
import app.diet.DietManager;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import app.diet.UserSession;
import app.navigation.FragmentNavigator;
import prefs.Prefs;
import util.UserIdProvider;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;

import unnamed.AppUtils;

public class MealPlanFragment extends StackedFragment {

    /**
     * Child fragment for the week on screen. showWeek replaces it, and onCreateView removes it so
     * a recreated view never holds the old child.
     */
    public WeekDietFragment weekFragment = null;

    public View rootView;
    public int baseDietId;
    public int weekCount;
    public Date initDate;
    public Date finishDate;
    /**
     * Compared with selectedWeekIndex + 1 in showWeek, so it counts weeks from 1. While it is -1
     * it matches no week index from 0 upward.
     */
    public int currentWeekIndex = -1;

    /**
     * Zero-based index of the week on screen. The week number sent to the child and to
     * configuration is this value plus one.
     */
    public int selectedWeekIndex = 0;
    public View nextArrowView;
    public TextView nextWeekButton;
    public View previousArrowView;
    public Menu optionsMenu;
    public TextView previousWeekButton;
    public TextView weekTitleView;

    @Override
    public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_diet_menu, menu);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child fragment manager keeps the old week fragment while this fragment exists, so
        // commitNow removes it synchronously before a new one can be added.
        if (this.weekFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = AppUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.remove(this.weekFragment);
            transaction.commitNow();
        }
        this.weekFragment = null;
        // Setup and the diet request run only on the first inflation; later calls return the same
        // rootView.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_my_diet, container, false);
            this.weekTitleView = this.rootView.findViewById(R.id.week_title);
            this.nextWeekButton = this.rootView.findViewById(R.id.next_week_button);
            this.previousWeekButton = this.rootView.findViewById(R.id.previos_week_button);
            this.nextArrowView = this.rootView.findViewById(R.id.next_week);
            this.previousArrowView = this.rootView.findViewById(R.id.previous_week);
            // The same listener class serves both directions: 0 is bound to the next-week views
            // and 1 to the previous-week views.
            CounterClickListener nextClickListener = new CounterClickListener(this, 0);
            CounterClickListener previousClickListener = new CounterClickListener(this, 1);
            this.nextArrowView.setOnClickListener(nextClickListener);
            this.nextWeekButton.setOnClickListener(nextClickListener);
            this.previousArrowView.setOnClickListener(previousClickListener);
            this.previousWeekButton.setOnClickListener(previousClickListener);

            // Use the cached last diet if present, otherwise request it
            LastDietCallback lastDietCallback = new LastDietCallback(this);
            APIResponses.LastDietResponse lastDiet = DietCache.personalDiet;
            if (lastDiet != null) {
                // A cached response is handed over at once, with no network request.
                lastDietCallback.done(lastDiet);
            } else {
                APIHelper.getInstance().getUserLastDiet(UserIdProvider.getUserId(UserSession.instance),
                        new app.diet.LastDietCallback(lastDietCallback));
            }
        }
        setHasOptionsMenu(true);
        // Reapplies the config item's visibility to a menu kept from an earlier
        // onPrepareOptionsMenu.
        if (this.optionsMenu != null) {
            onPrepareOptionsMenu(this.optionsMenu);
        }
        FragmentNavigator fm = FragmentNavigator.INSTANCE;
        NavigationFragment nf = fm.host;
        if (nf != null) {
            nf.setTitle(R.string.my_diet);
        }
        NootricApplication.g("MyMealPlan");
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view has no week child, so the selected week is shown again once the diet
        // is known.
        if (this.weekFragment == null && this.weekCount > 0) {
            showWeek();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is kept so that onCreateView and onRevealed can prepare it again.
        this.optionsMenu = menu;
        MenuItem configItem = menu.findItem(R.id.menu_item_diet_config);
        if (configItem != null) {
            configItem.setVisible(true);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_item_diet_config) {
            return super.onOptionsItemSelected(item);
        }
        // Configuration takes a 1-based week, so selectedWeekIndex 2 opens week 3.
        int weekNumber = this.selectedWeekIndex;
        int weekNumber2 = weekNumber + 1;
        // The base diet id comes from the current_diet_base_id preference, falls back to
        // last_current_diet_base_id, and is -1 when neither is stored.
        int baseDietId2 = Prefs.getInt("current_diet_base_id", Prefs.getInt("last_current_diet_base_id", -1));

        DietManager dm = DietManager.instance;
        Context context = requireContext();
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        dm.openDietConfig(context, manager, baseDietId2, weekNumber2);
        return true;
    }

    public final void showWeek() {
        WeekDietFragment weekDietFragment;
        // Returns before touching any fragment or view when canApplyChanges() is false.
        if (!canApplyChanges()) {
            return;
        }

        // Remove previous fragment
        if (this.weekFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = AppUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.remove(this.weekFragment);
            transaction.commitNow();
        }
        this.weekFragment = null;

        Date now = new Date();
        String action = getArguments().getString("action");
        // openConfig is true only when the action argument is exactly "config".
        boolean openConfig = StringUtils.isNotEmpty(action) && action.equals("config");
        // The selected week counts as the user's own week only when selectedWeekIndex + 1 equals
        // currentWeekIndex and the diet's dates span the present moment.
        boolean myWeek = (this.selectedWeekIndex == this.currentWeekIndex - 1) && this.initDate != null && this.initDate.before(now) && this.finishDate != null && this.finishDate.after(now);
        int dietId = this.baseDietId;
        int weekNumber = this.selectedWeekIndex + 1;
        Date initDate = this.initDate;
        WeekDietFragment newFragment = new WeekDietFragment();

        Bundle args = new Bundle();
        args.putInt("base_diet_id", dietId);
        args.putInt("week_number", weekNumber);
        args.putBoolean("my_week", myWeek);
        args.putBoolean("open_config", openConfig);

        // init_date is left out when it is unknown. WeekDietFragment reads a missing key as -1 and
        // then leaves its initDate null.
        if (initDate != null) {
            args.putLong("init_date", initDate.getTime());
        }

        newFragment.setArguments(args);
        weekDietFragment = newFragment;
        this.weekFragment = weekDietFragment;


        {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = AppUtils.beginTransaction(fragmentManager, fragmentManager);
            transaction.add(R.id.week_diet_container, this.weekFragment, null);
            // commitNow attaches the child before the controls are updated, so a later showWeek
            // can remove it at once.
            transaction.commitNow();
        }

        int wc = this.selectedWeekIndex;

        try {
            this.previousWeekButton.setVisibility(View.VISIBLE);
            this.nextWeekButton.setVisibility(View.VISIBLE);
            this.weekTitleView.setVisibility(View.VISIBLE);

            // Example with weekCount 4: index 0 hides the previous button and arrow and labels
            // next "2", and index 3 hides next and labels previous "3". Buttons become INVISIBLE
            // and keep their space, while arrows become GONE.
            if (wc == 0) {
                this.previousWeekButton.setVisibility(View.INVISIBLE);
            }

            if (wc == this.weekCount - 1) {
                this.nextWeekButton.setVisibility(View.INVISIBLE);
            }

            if (wc > 0) {
                // wc is also the 1-based number of the previous week, and wc + 2 below is the
                // number of the next week.
                this.previousWeekButton.setText(String.valueOf(wc));
            }

            this.weekTitleView.setText(getString(R.string.week_n, wc + 1));

            if (wc < this.weekCount - 1) {
                this.nextWeekButton.setText(String.valueOf(wc + 2));
            }

            if (wc > 0) {
                this.previousArrowView.setVisibility(View.VISIBLE);
            } else {
                this.previousArrowView.setVisibility(View.GONE);
            }

            if (wc < this.weekCount - 1) {
                this.nextArrowView.setVisibility(View.VISIBLE);
            } else {
                this.nextArrowView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while updating the controls is printed and ignored, and the new week
            // fragment stays in place.
            e.printStackTrace();
        }
    }

    @Override
    public final void onRevealed() {
        onPrepareOptionsMenu(this.optionsMenu);
        FragmentNavigator fm = FragmentNavigator.INSTANCE;
        NavigationFragment nf = fm.host;
        if (nf != null) {
            nf.setTitle(R.string.my_diet);
        }

        NootricApplication.g("MyMealPlan");
    }
}
