package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import app.diet.DietCache;
import app.diet.NextWeekCallback;
import app.diet.PersonalDietCallback;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.NotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

public class MealPlanFragmentTest extends JobTest {

    @Before
    public void forgetCachedDiet() {
        DietCache.personalDiet = null;
        DietCache.currentDay = null;
        // a tip an earlier test of this JVM left open would take the first back press
        com.bumptech.glide.d_2.a_3 = false;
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

    /** The meal plan opened a second time (the user's diet now known) shows its week again. */
    @Test
    public void theMealPlanOpenedAgainShowsItsWeek() {
        openMealPlan();
        driver.back();
        // home reloads behind the plan, and may ask for the form again first
        for (int i = 0; i < 5 && driver.await("folder") == null; i++) {
            if (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        }
        driver.click("folder", 0);
        shown(MealPlanFragment.class);
        assertEquals("Week 1", text("week_title"));
        assertEquals(7, ((ViewGroup) await("recycler")).getChildCount());
    }

    /** The rows of the running week carry their dates; the day opens on that weekday. */
    @Test
    public void aDayOfTheRunningWeekOpensOnItsWeekday() {
        openMealPlan();
        assertEquals(1, openDayShowsItsRow(2).weekNumber);
    }

    /** Taps the row; the day screen picks the row's weekday and lists the row's meals. */
    private DietDayFragment openDayShowsItsRow(int position) {
        ViewGroup days = (ViewGroup) await("recycler");
        assertEquals(7, days.getChildCount());
        View row = days.getChildAt(position);
        String weekday = ((TextView) row.findViewById(R.id.row_title)).getText().toString();
        String meals = ((TextView) row.findViewById(R.id.row_subtitle)).getText().toString();
        driver.tap(row.findViewById(R.id.row_title));

        DietDayFragment day = shown(DietDayFragment.class);
        await("calendar_item_day");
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

    /** A diet's extra info, in the container screen started as the app starts it. */
    @Test
    public void aDietsExtraInfoIsShown() {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("diet_extra_info", "Drink a glass of water with every meal.");
        driver.start(new Intent(driver.app, FragmentContainerActivity.class)
                .putExtra("fragment", "DietMoreInfoFragment").putExtra("fragment_extras", extras));
        assertEquals("Drink a glass of water with every meal.", text("diet_description"));
    }

    private DietDayFragment openDayOfWeekTwo() {
        openMealPlan();
        driver.click("next_week", 0);
        driver.tap(((ViewGroup) await("recycler")).getChildAt(0).findViewById(R.id.row_title));
        return shown(DietDayFragment.class);
    }

    /** Logs in, answers the form alerts "later", and opens the meal plan from today's meals card. */
    private void openMealPlan() {
        loginAsDemo();
        for (int i = 0; i < 20 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        await("folder");
        driver.click("folder", 0);
        shown(MealPlanFragment.class);
    }

    /** Lets the app run on while the view is not shown yet (answers from the backend on a busy machine). */
    private View await(String id) {
        for (int i = 0; ; i++) {
            try {
                return driver.find(id, 0);
            } catch (IllegalStateException notYet) {
                if (i == 20) throw notYet;
                driver.settle();
            }
        }
    }

    private String text(String id) {
        return ((TextView) driver.find(id, 0)).getText().toString();
    }

    /** The shown text view with this text. */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown text view with this text, once the app has shown it. */
    private TextView awaitText(View root, String text) {
        for (int i = 0; i < 20 && withText(root, text) == null; i++) driver.settle();
        assertTrue("no shown text " + text + " in " + driver.texts(), withText(root, text) != null);
        return withText(root, text);
    }

    /** A premium user who moved on to another plan restarts the first one from the history. */
    @Test
    public void aPastDietIsRestartedFromTheHistory() throws IOException {
        backend("POST", "/api/users/1/subscriptions", "{\"product_id\":\"premium_1\",\"token\":\"t\"}");
        backend("POST", "/api/plans/3/select", "{}");
        loginAsDemo();
        for (int i = 0; i < 20 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        TabLayout tabs = driver.top().findViewById(R.id.tab_layout);
        driver.tap(tabs.getTabAt(4).view);
        driver.tap(awaitText(driver.top().getWindow().getDecorView(), driver.app.getString(R.string.profile_diet_history)));
        driver.tap(awaitText(shown(DietHistoryFragment.class).getView(), "Balanced weight loss"));
        await("diet_details_start");
        driver.click("diet_details_start", 0);

        JsonObject today = backend("GET", "/api/users/1/diet/day", null).getAsJsonObject();
        assertEquals(1, today.get("base_diet_id").getAsInt());
        assertEquals(1, today.get("week_number").getAsInt());
        assertEquals("in_progress", today.get("status").getAsString());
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
