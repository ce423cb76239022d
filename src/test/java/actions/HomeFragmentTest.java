/*
 * End-to-end tests of the home screen. Each test drives the app through driver (login, back,
 * click, settle) and checks the result against the backend state read with backend(). The helpers
 * are home(), which logs in and closes the notices shown over home; todaysMeals(), which returns
 * the meal pager adapter; and assertShowsTheBackendsDay(), which compares the shown meal titles
 * with the backend's titles in order. Some tests first set the backend or the default preferences
 * to a state such as outdated or assigned, and then check how home moves it on.
 */
package actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrolor.nootric.AutoStartedWeekNotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.diets.ConfigureDietActivity;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.login.LoginActivity;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import meal.tabs.MealItem;
import meal.tabs.MealPagerAdapter;
import points.PointsPagerAdapter;
import start.JobTest;

/** The home dashboard: today's meals (done, swap), the diet-day states, points and first-time tips. */
public class HomeFragmentTest extends JobTest {

    /**
     * Today's diet day of user 1 as the backend holds it, with status, week_number, base_diet_id
     * and the day's meals.
     */
    private JsonObject today() throws IOException {
        return backend("GET", "/api/users/1/diet/day", null).getAsJsonObject();
    }

    /** Logs in and closes the notices shown over home (back), answering which ones showed. */
    private List<String> home() {
        loginAsDemo();
        // Settles up to 20 times while the login screen is still on top; the bound stops the loop
        // if home never appears.
        for (int i = 0; i < 20 && driver.top() instanceof LoginActivity; i++) driver.settle();
        return backToHome();
    }

    /** Closes the notices shown over home (back) and lets today's meals come. */
    private List<String> backToHome() {
        List<String> seen = new ArrayList<>();
        // Each activity found on top instead of home is recorded by its simple name and closed
        // with back, at most 20 times.
        for (int i = 0; i < 20 && !(driver.top() instanceof HomeActivity); i++) {
            seen.add(driver.top().getClass().getSimpleName());
            driver.back();
        }
        // today's meals come from the backend: on a busy machine the answer may come late
        for (int i = 0; i < 20 && ((ViewGroup) driver.top().findViewById(R.id.homeMeals)).getChildCount() == 0; i++) driver.settle();
        return seen;
    }

    private MealPagerAdapter todaysMeals() {
        ViewGroup card = driver.top().findViewById(R.id.homeMeals);
        // The meals card must hold exactly one child, the view holding the pager.
        assertEquals(1, card.getChildCount());
        return (MealPagerAdapter) ((ViewPager) card.findViewById(R.id.pager)).getAdapter();
    }

    /** The meal titles of the app's day card and of the backend's day. */
    private void assertShowsTheBackendsDay(MealPagerAdapter shown, JsonObject day) {
        List<String> expected = new ArrayList<>(), titles = new ArrayList<>();
        for (JsonElement meal : day.getAsJsonObject("day").getAsJsonArray("meals")) {
            expected.add(meal.getAsJsonObject().get("title").getAsString());
        }
        for (Object meal : shown.meals) titles.add(((APIResponses.UserRecipeMeal) meal).title);
        // List equality checks both the titles and their order.
        assertEquals(expected, titles);
    }

    /** Scrolls the home screen to the view, as a finger would. */
    private View show(int id) {
        View view = driver.top().findViewById(id);
        // immediate is true, so the scroll happens before settle() runs.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        driver.settle();
        return view;
    }

    @Test
    public void todaysMealsComeFromTheBackendAreMarkedDoneSwappedAndOpened() throws IOException {
        home();
        assertShowsTheBackendsDay(todaysMeals(), today());
        show(R.id.homeMeals);
        TextView title = (TextView) driver.find("meal_title", 0);
        // The meal page fragment is found from its title view, which gives access to the shown
        // meal.
        MealItem page = (MealItem) FragmentManager.findFragment(title);
        assertEquals(page.meal.title, title.getText().toString());
        String meal = "/api/meals/" + page.meal.personalmeal_id;

        driver.click("meal_done", 0);
        // After the done tap, the backend's record for the meal reads done as 1.
        assertEquals(1, backend("GET", meal, null).getAsJsonObject().get("done").getAsInt());

        // the meal was logged as done, so the swap asks first
        int recipe = page.meal.recipe_id;
        driver.click("meal_swap", 0);
        // button1 is the id of the dialog's positive button, which confirms the swap.
        driver.click("button1", 0);
        JsonObject swapped = backend("GET", meal, null).getAsJsonObject();
        assertNotEquals(recipe, swapped.get("recipe_id").getAsInt());
        // The swap gives the meal a different recipe and removes its done field.
        assertFalse(swapped.has("done"));
        assertEquals(swapped.get("title").getAsString(), ((TextView) driver.find("meal_title", 0)).getText().toString());

        // the meal opens its recipe
        driver.click("meal_title", 0);
        assertTrue(driver.fragments().contains("RecipeDetailFragment"));
        assertTrue(driver.texts().contains(swapped.get("title").getAsString()));
    }

    @Test
    public void anOutdatedDietStartsTheNextWeek() throws IOException {
        // Eight days back is past a seven-day week, so week 1 reads as outdated; LocalDate prints
        // as yyyy-MM-dd.
        String eightDaysAgo = LocalDate.now().minusDays(8) + " 00:00:00";
        backend("POST", "/api/diets/1/weeks/1", "{\"init_date\":\"" + eightDaysAgo + "\"}");
        assertEquals("outdated", today().get("status").getAsString());

        home();
        // Opening home must have created the notice saying that the next week was started on its
        // own.
        assertTrue(driver.created.stream().anyMatch(a -> a instanceof AutoStartedWeekNotificationActivity));
        JsonObject day = today();
        assertEquals("in_progress", day.get("status").getAsString());
        // The outdated week 1 is followed by week 2.
        assertEquals(2, day.get("week_number").getAsInt());
        assertShowsTheBackendsDay(todaysMeals(), day);
    }

    @Test
    public void pointsShowTheStoredTotalsWithTheDailyOnesResetOnANewDay() {
        // The stored day is in the past, so the daily total of 40 is expected to show as 0 while
        // the weekly 120 is kept.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putInt("day_points", 40)
                .putString("day_points_date", "01/01/2020").putInt("week_points", 120).commit();
        home();
        show(R.id.activityContainer);
        PointsPagerAdapter points = (PointsPagerAdapter) ((ViewPager) driver.top().findViewById(R.id.activityPager)).getAdapter();
        assertEquals(driver.app.getString(R.string.daily_points_completed, 0, 100), points.dayPage.pointsView.getText().toString());
        assertEquals(driver.app.getString(R.string.weekly_points_completed, 120, 350), points.weekPage.pointsView.getText().toString());
    }

    /** A new diet's first week is started from home, on the meal times saved before (only the day is asked). */
    @Test
    public void anAssignedWeekIsStartedFromHomeWithTheSavedMealTimes() throws IOException {
        // Selecting plan 3 leaves today's day in the assigned state.
        backend("POST", "/api/plans/3/select", "{}");
        assertEquals("assigned", today().get("status").getAsString());
        // With a stored schedule, only the day is asked, and the first meal must keep the saved
        // 08:30.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putBoolean("stored_schedule", true)
                .putString("schedule_breakfast", "08:30").commit();
        home();
        driver.click("start", 0);
        // The confirmation showing the start_next_week text must appear before it is accepted with
        // button1.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.start_next_week)));
        driver.click("button1", 0);
        backToHome();

        JsonObject day = today();
        assertEquals("in_progress", day.get("status").getAsString());
        assertEquals(2, day.get("base_diet_id").getAsInt());
        assertTrue(day.getAsJsonObject("day").getAsJsonArray("meals").get(0).getAsJsonObject().get("meal_time").getAsString().endsWith("08:30:00"));
        assertShowsTheBackendsDay(todaysMeals(), day);
    }

    /** A new user's first week: home's start opens the diet's configuration, whose save starts it. */
    @Test
    public void aNewDietIsConfiguredAndStartedFromHome() throws IOException {
        // No schedule is stored here, so start opens the diet configuration instead of asking only
        // for the day.
        backend("POST", "/api/plans/3/select", "{}");
        home();
        driver.click("start", 0);
        assertTrue(driver.top() instanceof ConfigureDietActivity);
        driver.click("button_save", 0);
        backToHome();
        assertEquals("in_progress", today().get("status").getAsString());
    }

    /** The workouts of yesterday, today and tomorrow, today's first; "manage" opens the exercises page. */
    @Test
    public void theWorkoutPagerShowsThreeDaysAndManageOpensTheExercises() {
        home();
        ViewPager2 pager = driver.top().findViewById(R.id.videoPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Index 1 is the middle page, today, between yesterday and tomorrow.
        assertEquals(1, pager.getCurrentItem());
        driver.tap(driver.top().findViewById(R.id.button_manage));
        assertTrue(driver.top() instanceof SimpleWebViewActivity);
        // The exercises page opens in the web view activity at the test server's /exercises
        // address, passed in the url extra.
        assertEquals(server.baseUrl() + "/exercises", driver.top().getIntent().getStringExtra("url"));
    }
}
