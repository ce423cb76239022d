package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.diet.DietCache;
import app.diet.NextWeekCallback;
import app.diet.PersonalDietCallback;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.NotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import start.JobTest;

public class MealPlanFragmentTest extends JobTest {

    @Before
    public void forgetCachedDiet() {
        DietCache.personalDiet = null;
        DietCache.currentDay = null;
        startEachActivityOnce();
    }

    /**
     * Robolectric logs each started activity in two lists, and the shared driver follows both, so it
     * would start every activity twice; the plain list is left empty (its for-result twin stays).
     */
    public static void startEachActivityOnce() {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        ReflectionHelpers.setField(instrumentation, "startedActivities", new ArrayList<Intent>() {
            @Override
            public boolean add(Intent intent) {
                return false;
            }
        });
    }

    @Test
    public void nextWeekListsItsDaysAndATappedDayShowsItsMeals() {
        openMealPlan();
        assertEquals("Week 1", text("week_title"));
        driver.click("next_week", 0);
        assertEquals("Week 2", text("week_title"));
        assertEquals("1", text("previos_week_button"));
        assertEquals("3", text("next_week_button"));

        assertEquals(2, openDayShowsItsRow(2).weekNumber);
    }

    /** The rows of the running week carry their dates; the day opens on that weekday. */
    @Test
    public void aDayOfTheRunningWeekOpensOnItsWeekday() {
        openMealPlan();
        assertEquals(1, openDayShowsItsRow(2).weekNumber);
    }

    /** Taps the row; the day screen picks the row's weekday and lists the row's meals. */
    private DietDayFragment openDayShowsItsRow(int position) {
        ViewGroup days = (ViewGroup) driver.find("recycler", 0);
        assertEquals(7, days.getChildCount());
        View row = days.getChildAt(position);
        String weekday = ((TextView) row.findViewById(R.id.row_title)).getText().toString();
        String meals = ((TextView) row.findViewById(R.id.row_subtitle)).getText().toString();
        tap(row.findViewById(R.id.row_title));

        DietDayFragment day = shown(DietDayFragment.class);
        ViewGroup buttons = day.getView().findViewById(R.id.calendar_pager_buttons_layout);
        String chosen = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i).isSelected()) chosen = ((TextView) buttons.getChildAt(i).findViewById(R.id.calendar_item_day)).getText().toString();
        }
        assertEquals(weekday.substring(0, 3), chosen);
        ViewGroup mealRows = day.getView().findViewById(R.id.diet_day_meals);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mealRows.getChildCount(); i++) {
            titles.add(((TextView) mealRows.getChildAt(i).findViewById(R.id.row_title)).getText().toString());
        }
        assertEquals(meals, String.join(", ", titles));
        return day;
    }

    /** A custom week opened while the week before it runs: the alert names both, and leads back to the plan. */
    @Test
    public void customWeekAfterARunningWeekAlertsWeekInProgress() {
        DietDayFragment day = openDayOfWeekTwo();
        APIResponses.SingleDietRespone custom = new APIResponses.SingleDietRespone();
        custom.custom = 1;
        custom.days = new ArrayList<>();
        day.customChecked = false;
        day.holder.done(custom);
        driver.settle();

        assertTrue(driver.top() instanceof NotificationActivity);
        assertEquals("Week 1 is in progress. You opened week 2.", text("text_alert_message"));
        driver.click("btn_more_info", 0);
        MealPlanFragment plan = shown(MealPlanFragment.class);
        assertEquals(0, plan.selectedWeekIndex);
    }

    /** The last week of the diet is done: the opened week is the wrong one, the next is offered. */
    @Test
    public void customWeekAfterADoneWeekAlertsWrongWeek() {
        DietDayFragment day = openDayOfWeekTwo();
        APIResponses.PersonalDietResponse lastWeek = new APIResponses.PersonalDietResponse();
        lastWeek.done = 1;
        lastWeek.week_number = 3;
        new NextWeekCallback(new PersonalDietCallback(day.dietId, 1,
                new DietErrorBundleBuilder(day, new APIResponses.SingleDietRespone(), new android.os.Bundle()), 1)).done(lastWeek);
        driver.settle();

        assertTrue(driver.top() instanceof NotificationActivity);
        assertEquals("Week 2 is not your current week.", text("text_alert_message"));
        assertEquals("Go to week 4", text("btn_more_info"));
    }

    private DietDayFragment openDayOfWeekTwo() {
        openMealPlan();
        driver.click("next_week", 0);
        tap(((ViewGroup) driver.find("recycler", 0)).getChildAt(0).findViewById(R.id.row_title));
        return shown(DietDayFragment.class);
    }

    /** Logs in, answers the form alerts "later", and opens the meal plan from today's meals card. */
    private void openMealPlan() {
        loginAsDemo();
        for (int i = 0; i < 20 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        driver.click("folder", 0);
        shown(MealPlanFragment.class);
    }

    private String text(String id) {
        return ((TextView) driver.find(id, 0)).getText().toString();
    }

    /** Taps the view as a finger would, through driver.click on its id and place among the shown ones. */
    private void tap(View view) {
        String id = view.getResources().getResourceEntryName(view.getId());
        for (int i = 0; ; i++) {
            if (driver.find(id, i) == view) {
                driver.click(id, i);
                return;
            }
        }
    }

    /** The newest shown fragment of the type. */
    private <T extends Fragment> T shown(Class<T> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments());
        T found = null;
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isVisible()) found = type.cast(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        assertTrue(type.getSimpleName() + " not shown; fragments " + driver.fragments(), found != null);
        return found;
    }
}
