/*
 * TimerTask that fills the home meal card for one diet day. It titles the card with today's date,
 * wires the folder view, shows the homeMeals section and points the shared MealTabs pager at the
 * day's meals. Nothing runs unless the owner's home fragment returns true from canApplyChanges. It
 * may post a mode 0 BackgroundTask built from itself, and that task reaches the fragment back
 * through owner.
 */
package actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import prefs.Prefs;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.bumptech.glide.d_2;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimerTask;

import meal.tabs.MealTabs;

public final class DietDayUpdateTask extends TimerTask {
    public final DietOutdatedChecker owner;
    public final View rootView;
    public final APIResponses.MyDietDay dietDay;

    public DietDayUpdateTask(DietOutdatedChecker fragment, View rootView, APIResponses.MyDietDay dietDay) {
        this.owner = fragment;
        this.rootView = rootView;
        this.dietDay = dietDay;
    }

    @Override
    public void run() {
        HomeFragment context = owner.fragment;
        // When canApplyChanges is false the whole update is skipped, so no view is touched.
        if (context.canApplyChanges()) {
            View rootView = this.rootView;
            TextView title = rootView.findViewById(R.id.homeMealCardTitle);
            // The pattern comes from the day_format_01 string and the locale is the
            // configuration's first one, so both the order and the language of the date follow the
            // device settings.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat(context.getString(R.string.day_format_01), context.getResources().getConfiguration().getLocales().get(0));
            title.setText(context.getString(R.string.meal_card_title, dateFormat2.format(Calendar.getInstance().getTime())));
            ViewPager pager = rootView.findViewById(R.id.pager);
            TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);


            View folder = rootView.findViewById(R.id.folder);

            // Mode 1 opens the meal plan through FragmentNavigator.
            HistoryClickListener onClick = new HistoryClickListener(1);
            folder.setOnClickListener(onClick);

            // Posted only when the header_tutorial_show preference is false and d_2.P returns
            // false for "My Menu". View.post runs it on the UI thread once the folder view is
            // attached.
            if (!Prefs.getBoolean("header_tutorial_show", false) && !d_2.P("My Menu")) {
                folder.post(new BackgroundTask(this, folder, pager));
            }

            context.addSection(rootView, R.id.homeMeals);

            View section = context.rootView.findViewById(R.id.homeMeals);
            // The cast requires homeMeals to sit inside a LinearLayout. Setting WRAP_CONTENT and
            // assigning the params back makes the section size to its content.
            LinearLayout.LayoutParams gone = (LinearLayout.LayoutParams) section.getLayoutParams();
            gone.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            section.setLayoutParams(gone);
            // Set the adapter
            MealTabs tabs = MealTabs.instance;
            // One MealTabs instance is created on first use and kept in the static field, so later
            // runs reuse it.
            if (tabs == null) {
                tabs = new MealTabs();
                MealTabs.instance = tabs;
            }
            FragmentManager fragmentManager = context.getChildFragmentManager();
            APIResponses.MyDietDay day = dietDay;
            // The pager is loaded from the day's base diet id, week number and meal list.
            tabs.setupPager(pager, tabLayout, fragmentManager, day.base_diet_id, day.week_number, day.day.meals, true);
        }
    }
}
