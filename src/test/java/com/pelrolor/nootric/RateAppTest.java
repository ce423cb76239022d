package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import app.billing.StoreJobTest;

/** Rate the app: more than 3 stars go to the store, 3 or fewer ask for a comment; both reach the backend. */
public class RateAppTest extends StoreJobTest {

    /** The ratings the backend stand-in took (it has no route that lists them). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> ratings() {
        try {
            Field backend = server.getClass().getDeclaredField("backend");
            backend.setAccessible(true);
            Object state = backend.get(server);
            Field ratings = state.getClass().getDeclaredField("ratings");
            ratings.setAccessible(true);
            return (List<JsonObject>) ratings.get(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** As DietDayCallback opens it in the second week. */
    private void openPrompt() {
        driver.start(new Intent(driver.app, RateAppNotificationActivity.class));
    }

    @Test
    public void fiveStarsOpenTheStoreAndSendTheRating() {
        openPrompt();
        driver.click("rating_star5", 0);
        driver.click("btn_rate", 0);
        Intent store = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(driver.app.getPackageName()));
        until(() -> ratings().size() == 1);
        assertEquals(5, ratings().get(0).get("rating").getAsInt());
    }

    @Test
    public void twoStarsAskForACommentThenSendBoth() {
        openPrompt();
        driver.click("rating_star2", 0);
        driver.click("btn_rate", 0);
        assertTrue(driver.top() instanceof RateAppMessageActivity);
        assertTrue(driver.external.isEmpty() && ratings().isEmpty());

        driver.type("rate_app_comment", "Too many snacks");
        // the toolbar's Send item (a tap on it does not reach the activity under the driver)
        RateAppMessageActivity comment = (RateAppMessageActivity) driver.top();
        comment.onOptionsItemSelected(comment.menu.findItem(R.id.action_rate));
        until(() -> ratings().size() == 1);
        JsonObject rating = ratings().get(0);
        assertEquals(2, rating.get("rating").getAsInt());
        assertEquals("Too many snacks", rating.get("comment").getAsString());
        // the comment screen closes with RESULT_OK, which turns the prompt to its thanks state
        until(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }
}
