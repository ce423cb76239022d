/*
 * Builds the home workouts section from the API's yesterday, today and tomorrow lists, but only
 * while the fragment can still apply changes. Each non-empty list becomes one pager page, with a
 * day label on its first item. The pages are shown in a ViewPager2 where neighbouring pages peek
 * in beside the current one. Tabs are bound through TabLayoutMediator and a manage button is wired
 * up. Finally the view is added to the fragment as a section.
 */
package actions;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ClickDispatcher;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIBodies;
import com.google.android.material.tabs.TabLayout;

import workouts.WorkoutsPagerAdapter;

import com.google.android.material.tabs.TabLayoutMediator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class WorkoutsTabsCallback extends ArgumentCallback {
    public final HomeFragment fragment;
    public final View view;
    public final ViewPager2 pager;
    public final TabLayout tabLayout;

    public WorkoutsTabsCallback(HomeFragment homeFragment, View view, ViewPager2 viewPager2, TabLayout tabLayout) {
        this.fragment = homeFragment;
        this.view = view;
        this.pager = viewPager2;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void done(Object obj) {
        APIBodies.HomeWorkouts homeWorkouts = (APIBodies.HomeWorkouts) obj;
        HomeFragment fragment = this.fragment;
        // When canApplyChanges is false the response is dropped and nothing is shown.
        if (fragment.canApplyChanges()) {
            ArrayList arrayList = new ArrayList<>();
            if (homeWorkouts.yesterday.size() > 0) {
                View view = this.view;
                // Only the first item of each list gets the label. Yesterday's label also carries
                // that item's date as two-digit day, month and year.
                homeWorkouts.yesterday.get(0).tag = view.getContext().getString(R.string.yesterdaywith, new Object[]{new SimpleDateFormat("dd/MM/yy", Locale.US).format(homeWorkouts.yesterday.get(0).dateDone)});
                arrayList.add(homeWorkouts.yesterday);
            }
            if (homeWorkouts.today.size() > 0) {
                homeWorkouts.today.get(0).tag = this.view.getContext().getString(R.string.todaylist);
                arrayList.add(homeWorkouts.today);
            }
            if (homeWorkouts.tomorrow.size() > 0) {
                homeWorkouts.tomorrow.get(0).tag = this.view.getContext().getString(R.string.tomorrowlist);
                arrayList.add(homeWorkouts.tomorrow);
            }
            // With all three lists empty, no section is added.
            if (!arrayList.isEmpty()) {
                com.google.firebase.firestore.core.SharedActionHandler handler = new com.google.firebase.firestore.core.SharedActionHandler(5, this, arrayList);
                WorkoutsPagerAdapter workoutsPagerAdapter = new WorkoutsPagerAdapter(arrayList, handler);
                this.pager.setAdapter(workoutsPagerAdapter);
                // Yesterday is page 0 when present, so the pager starts on the page after it:
                // today's list, or tomorrow's if today is empty.
                if (homeWorkouts.yesterday.size() > 0) {
                    this.pager.setCurrentItem(1);
                }
                // Children are not clipped and three pages are kept off-screen, so neighbouring
                // pages can be drawn beside the current one.
                this.pager.setClipToOutline(false);
                this.pager.setClipChildren(false);
                this.pager.setOffscreenPageLimit(3);
                int pagerSpacingPx = fragment.getResources().getDimensionPixelOffset(R.dimen.workouts_pager_spacing);
                int pagerMarginPx = fragment.getResources().getDimensionPixelOffset(R.dimen.workouts_pager_margin);

                // The constructor takes the margin first, then the peek. For example, with a
                // margin of 8 and a peek of 16, the page at position 1 is shifted by -(2*16+8) =
                // -40 px.
                this.pager.setPageTransformer(new PageTransformSpacing(pagerMarginPx, pagerSpacingPx));

                new TabLayoutMediator(this.tabLayout, this.pager, new com.google.firebase.crashlytics.internal.SharedCallback(arrayList, 13)).attach();
                ((TextView) this.view.findViewById(R.id.button_manage)).setOnClickListener(new ClickDispatcher( this, 2));
                fragment.addSection(this.view, 2131296775);
            }
        }
    }
}
