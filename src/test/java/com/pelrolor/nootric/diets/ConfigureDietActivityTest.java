package com.pelrolor.nootric.diets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.home.HomeActivity;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.diet.DietCache;
import start.JobTest;

/** The diet's start day and meal times, set from the meal plan's menu; the upsell past week one. */
public class ConfigureDietActivityTest extends JobTest {

    @Before
    public void forgetCachedDiet() {
        DietCache.personalDiet = null;
        DietCache.currentDay = null;
    }

    /** A week of the demo user's diet as the backend holds it. */
    private JsonObject week(int number) throws IOException {
        return backend("GET", "/api/diets/1/weeks/" + number, null).getAsJsonObject();
    }

    /** The time of the week's first breakfast, HH:mm. */
    private String breakfastTime(JsonObject week) {
        for (JsonElement meal : week.getAsJsonArray("days").get(0).getAsJsonObject().getAsJsonArray("meals")) {
            if (meal.getAsJsonObject().get("meal_type").getAsInt() == 0) {
                return meal.getAsJsonObject().get("meal_time").getAsString().substring(11, 16);
            }
        }
        return null;
    }

    /** Logs in, opens the meal plan from today's meals card (the next week too) and its config menu. */
    private ConfigureDietActivity openConfig(boolean nextWeek) {
        loginAsDemo();
        laterToTheFormAlerts();
        driver.await("folder");
        driver.click("folder", 0);
        if (nextWeek) driver.click("next_week", 0);
        return configScreen();
    }

    /** Opens the config screen from the meal plan's menu; it is set up once the user's last diet is known. */
    private ConfigureDietActivity configScreen() {
        driver.click("menu_item_diet_config", 0);
        ConfigureDietActivity config = (ConfigureDietActivity) driver.top();
        for (int i = 0; i < 20 && config.saveButton == null; i++) driver.settle();
        return config;
    }

    /** Lets the app run on until the screen is closed (its answer from the backend came). */
    private void awaitClosed(ConfigureDietActivity config) {
        for (int i = 0; i < 20 && !config.isFinishing(); i++) driver.settle();
        assertTrue(config.isFinishing());
    }

    /** Home (at its start, and when it reloads) asks for the seeded form: "later". */
    private void laterToTheFormAlerts() {
        for (int i = 0; i < 20 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
    }

    private String text(String id) {
        return ((TextView) driver.find(id, 0)).getText().toString();
    }

    /** Sets a meal's time in its time picker, as the user turns the clock, and confirms it. */
    private void pickTime(String id, int hour, int minute) {
        driver.click(id, 0);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        driver.click("button1", 0);
    }

    @Test
    public void theRunningWeeksMealTimesAreChangedAndSaved() throws IOException {
        ConfigureDietActivity config = openConfig(false);
        // the running week keeps its start day: only the meal times are asked
        assertFalse(driver.find("meal_text_breakfast", 0).getRootView().findViewById(R.id.day_value).isShown());
        pickTime("meal_text_breakfast", 7, 15);
        assertEquals("07:15", text("meal_text_breakfast"));
        driver.click("button_save", 0);
        awaitClosed(config);
        laterToTheFormAlerts();

        assertTrue(driver.top() instanceof HomeActivity);
        assertEquals("07:15", breakfastTime(week(1)));
        // home reloads its tabs; the schedule is kept for the next time
        driver.await("folder");
        driver.click("folder", 0);
        configScreen();
        assertEquals("07:15", text("meal_text_breakfast"));
    }

    @Test
    public void theNextWeekStartsOnThePickedDayWithItsMealTimesAndAFreeUserGetsTheUpsell() throws IOException {
        ConfigureDietActivity config = openConfig(true);
        LocalDate today = LocalDate.now(), day = today.plusDays(1).getMonth() == today.getMonth() ? today.plusDays(1) : today.minusDays(1);
        driver.click("day_value", 0);
        driver.tap(String.valueOf(day.getDayOfMonth()));
        driver.click("confirm_button", 0);
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text("day_value"));
        pickTime("meal_text_breakfast", 7, 15);
        driver.click("button_save", 0);
        // the diet running now is replaced only when the user agrees; No leaves it ready to save
        assertTrue(driver.texts().contains(driver.app.getString(R.string.replace_diet_title)));
        driver.click("button2", 0);
        driver.click("button_save", 0);
        driver.click("button1", 0);
        awaitClosed(config);

        assertTrue(driver.top() instanceof MealActionFreeActivity);
        JsonObject week = week(2);
        assertEquals(day.toString(), week.get("init_date").getAsString().substring(0, 10));
        assertEquals("07:15", breakfastTime(week));
        // the upsell shows what users say and leads to the plans
        assertTrue(((RecyclerView) driver.find("rv_recycler_view", 0)).getAdapter().getItemCount() > 0);
        driver.tap("See plans");
        assertTrue(driver.fragments().contains("PlansFragment"));
    }
}
