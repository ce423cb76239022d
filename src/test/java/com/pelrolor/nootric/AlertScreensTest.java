/*
 * Covers several notice screens. Some are reached by logging in as demo after the backend or
 * Firestore has been prepared; others are started directly with intents carrying their extras.
 * until() settles until a given class is the top activity, backing out of rate prompts and of form
 * alerts that are not the awaited screen. opened() instead waits for any created activity of the
 * class, for screens other notices may cover. texts() reads TextViews by id, in the order given.
 */
package com.pelrolor.nootric;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import app.navigation.HomeTabs;
import com.pelrolor.nootric.home.HomeActivity;
import prefs.Prefs;

import start.JobTest;

/** The form alert, the auto-started week, the blocked content popup, the outdated meal plan. */
public class AlertScreensTest extends JobTest {

    @Test
    public void theHomeNoticeOpensTheFormAlertWhoseButtonOpensTheForm() {
        loginAsDemo();
        // until() backs out of form alerts only when it waits for another screen, so here it waits
        // for this one.
        Activity alert = until(AlertFormsNotificationActivity.class);
        assertTrue(driver.texts().containsAll(asList(alert.getString(R.string.general_alertform), "OK", "Reply later")));
        // The alert offers "Reply later" as its second button and shows no "Close".
        assertFalse(driver.texts().contains("Close"));

        driver.click("button_positive", 0);
        assertTrue(alert.isFinishing());
        Activity form = until(SimpleWebViewActivity.class);
        // The form's url is the backend's base url plus /forms/nutritional.
        assertEquals(server.baseUrl() + "/forms/nutritional", form.getIntent().getStringExtra("url"));
    }

    @Test
    public void onlyAPriorityTwoFormAlertCanBePutOffForLater() {
        // Each start copies this base intent with new Intent(alert), so each copy carries only its
        // own showLaterButton value.
        Intent alert = new Intent(driver.app, AlertFormsNotificationActivity.class).putExtra("url", "nutritional");
        Activity must = driver.start(new Intent(alert).putExtra("showLaterButton", false));
        assertFalse(driver.texts().contains("Reply later"));
        driver.back();
        // Without the later button, back does not finish the alert.
        assertFalse(must.isFinishing());

        Activity later = driver.start(new Intent(alert).putExtra("showLaterButton", true));
        driver.click("button_negative", 0);
        assertTrue(later.isFinishing());
        // Putting the alert off starts nothing outside the app: driver.external stays empty.
        assertTrue(driver.external.isEmpty());
    }

    @Test
    public void anOutdatedWeekStartsTheNextOneAndSaysSo() throws IOException {
        // the demo's first week began ten days ago, as another client of the account sets it
        int user = backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}").getAsJsonObject().get("user_id").getAsInt();
        int diet = backend("GET", "/api/users/" + user + "/diet/day", null).getAsJsonObject().get("base_diet_id").getAsInt();
        // LocalDate prints as yyyy-MM-dd, so init_date holds the date ten days back with a fixed
        // 09:00:00 time.
        backend("POST", "/api/diets/" + diet + "/weeks/1", "{\"init_date\":\"" + LocalDate.now().minusDays(10) + " 09:00:00\"}");

        loginAsDemo();
        Activity week = opened(AutoStartedWeekNotificationActivity.class);
        assertEquals(asList("Week 1 is over", "Week 2 of your plan has started.", "OK"), texts(week, R.id.title1, R.id.body, R.id.button_positive));
        // After the app moves to week 2, the backend's day status reads in_progress.
        assertEquals("in_progress", backend("GET", "/api/users/" + user + "/diet/day", null).getAsJsonObject().get("status").getAsString());
        week.findViewById(R.id.button_positive).performClick();
        assertTrue(week.isFinishing());
        // The OK button finishes the notice with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(week).getResultCode());
    }

    @Test
    public void theBlockedContentPopupNamesTheGuideOrTheChallenge() {
        Intent popup = new Intent(driver.app, BlockedContentPopupNotificationActivity.class);
        // Each start takes its own copy of the popup intent, so each carries a single
        // content_type.
        Activity guide = driver.start(new Intent(popup).putExtra("content_type", "guide"));
        assertTrue(driver.texts().containsAll(asList(guide.getString(R.string.general_important_blockedcontent),
                guide.getString(R.string.general_currentguidedoesntexist), guide.getString(R.string.notifications_text_blockedcontent_guide))));
        driver.click("button_positive", 0);
        assertTrue(guide.isFinishing());

        Activity challenge = driver.start(new Intent(popup).putExtra("content_type", "challenge"));
        assertTrue(driver.texts().containsAll(asList(challenge.getString(R.string.general_currentchallengedoesntexist),
                challenge.getString(R.string.notifications_text_blockedcontent_challenge))));
    }

    @Test
    public void theMealPlanOutdatedAlertAnswersUpdateOrLater() {
        Intent outdated = new Intent(driver.app, MealPlanOutdatedNotificationActivity.class).putExtra("type", "MEALPLANOUTDATED");
        Activity update = driver.start(outdated);
        assertTrue(driver.texts().containsAll(asList(update.getString(R.string.notifications_title_mealplanoutdated), "Update", "Reply later")));
        driver.click("button_positive", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The update result echoes the type extra back in its result intent.
        assertEquals("MEALPLANOUTDATED", shadowOf(update).getResultIntent().getStringExtra("type"));

        Activity later = driver.start(outdated);
        driver.click("button_negative", 0);
        assertTrue(later.isFinishing());
        // Putting it off finishes with RESULT_CANCELED and no type.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());
    }

    @Test
    public void theUnreadChatReminderOnHomeOpensTheChatTab() throws IOException {
        // the dietitian wrote twice since the last session, whose chat connection kept that count
        String user = backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}").getAsJsonObject().get("user_id").getAsString();
        Map<String, Object> channel = new HashMap<>();
        // The channel document holds user.userId as an Integer, and unreadMessagesCount keyed by
        // the user id string, here with 2.
        channel.put("user", Collections.singletonMap("userId", Integer.valueOf(user)));
        channel.put("unreadMessagesCount", Collections.singletonMap(user, 2));
        // The document id is "channel-" followed by the user id.
        FirebaseFirestore.getInstance().collection("channels").document("channel-" + user).set(channel);
        // The stored count matches the 2 in the Firestore document.
        Prefs.putInt(2, "unread_chat_msg");
        loginAsDemo();
        Activity reminder = opened(ChatUnreadNotificationActivity.class);
        assertEquals(asList("You have unread messages", "See messages", "Reply later"),
                texts(reminder, R.id.title2, R.id.button_positive, R.id.button_negative));
        reminder.findViewById(R.id.button_positive).performClick();
        assertTrue(reminder.isFinishing());
        until(HomeActivity.class);
        // Tapping "See messages" finishes the reminder and selects the chat tab in the home pager.
        assertEquals(HomeTabs.TAB_CHAT, HomeTabs.getInstance().pager.getCurrentItem());
        assertTrue(driver.texts().contains(reminder.getString(R.string.chat_unlock_your_chat_with_your_dietitian)));
    }

    /**
     * Settles until the app has opened this screen, and gives the first one; home may open other
     * notices over it, so it is read and tapped where it lies.
     */
    private Activity opened(Class<?> screen) {
        // At most 60 settles; the loop stops as soon as any created activity matches, wherever it
        // lies in the stack.
        for (int i = 0; i < 60 && driver.created.stream().noneMatch(screen::isInstance); i++) driver.settle();
        // If none matched after 60 settles, the test fails with an AssertionError.
        return driver.created.stream().filter(screen::isInstance).findFirst().orElseThrow(AssertionError::new);
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        // Every id must name a TextView on the screen; a missing view throws before any
        // comparison.
        for (int id : ids) texts.add(((TextView) screen.findViewById(id)).getText().toString());
        return texts;
    }

    /** Settles until this very screen is on top (the backend answers on other threads). */
    private Activity until(Class<?> screen) {
        // The loop compares exact classes, so a subclass on top does not count as the awaited
        // screen.
        for (int i = 0; i < 60 && driver.top().getClass() != screen; i++) {
            // the home's form alerts are put off for later where a test waits for another screen
            if (screen != AlertFormsNotificationActivity.class && driver.top() instanceof AlertFormsNotificationActivity
                    || driver.top() instanceof RateAppNotificationActivity) driver.back();
            else driver.settle();
        }
        // After 60 rounds without the screen, this assertion reports which class is on top
        // instead.
        assertEquals(screen, driver.top().getClass());
        return driver.top();
    }
}
