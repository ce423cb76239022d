package com.pelrolor.nootric;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelrolor.nootric.home.HomeActivity;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.Map;

import start.JobTest;

/** Base of the account job tests, with the steps they share. */
public abstract class AccountFlow extends JobTest {


    /** Taps the shown text (a row's title) in the top window. */
    protected void tapText(int text) {
        tapText(driver.app.getString(text));
    }

    protected void tapText(String text) {
        driver.tap(text);
    }


    /** From the entry screen through the onboarding steps to the sign-up choice. */
    protected void onboard() {
        driver.click("login_button", 0);
        answerSteps();
    }

    /** The onboarding steps: goal, gender, 165 cm, 70 kg, 30 years. */
    protected void answerSteps() {
        driver.click("intro_accept", 0);
        driver.click("choice_card", 0);
        driver.click("gender_female_card", 0);
        // an imperial height goes on only with at most 12 inches
        driver.click("register_height_imperial", 0);
        driver.type("register_height_feet", "5");
        driver.type("register_height_inches", "50");
        org.junit.Assert.assertFalse(driver.find("register_height_next", 0).isEnabled());
        driver.click("register_height_metric", 0);
        driver.type("register_height_cm", "165");
        driver.click("register_height_next", 0);
        driver.click("register_weight_kg", 0);
        driver.type("register_weight_input", "70");
        driver.click("register_weight_next", 0);
        // the age step goes on only with an age
        driver.type("register_age_input", "0");
        org.junit.Assert.assertFalse(driver.find("register_age_next", 0).isEnabled());
        driver.type("register_age_input", "30");
        driver.click("register_age_next", 0);
    }

    /** The e-mail sign-up that follows the onboarding steps. */
    protected void signUp(String email, String password) {
        driver.click("register_email_button", 0);
        driver.type("registration_first_name", "Ann");
        driver.type("registration_last_name", "Lee");
        driver.type("registration_email", email);
        driver.type("registration_password", password);
        driver.click("registration_button", 0);
        driver.click("button1", 0);
    }

    /** A new user's plan wall: goes on with the free plan; the form alert waits for later. */
    protected HomeActivity home() {
        if (driver.top() instanceof SubscriptionActivity) driver.click("plan_action_1", 0);
        while (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        return (HomeActivity) driver.top();
    }

    /** Home's profile tab. */
    protected void profile() {
        TabLayout tabs = home().findViewById(R.id.tab_layout);
        driver.tap(tabs.getTabAt(4).view);
    }

    /** The stand-in's account with this e-mail (its private state, read and set by the test). */
    protected Object account(String email) throws Exception {
        Object backend = field(server, BackendServer.class, "backend");
        for (Object account : ((Map<?, ?>) field(backend, backend.getClass(), "accounts")).values()) {
            if (email.equals(user(account).get("email").getAsString())) return account;
        }
        return null;
    }

    protected static com.google.gson.JsonObject user(Object account) throws Exception {
        return (com.google.gson.JsonObject) field(account, account.getClass(), "user");
    }

    protected static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
