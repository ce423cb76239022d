/*
 * Drives NotificationActivity through the driver inherited from JobTest. Push-shaped intents are
 * built by push() and started either directly or through HomeActivity, which forwards them. Each
 * test checks the shown texts and icon, the result the screen finishes with, and the links
 * recorded in driver.external, which collects every outside intent. The last test also scans
 * driver.created, the list of activities created so far, to find the screen that home reopens
 * after login.
 */
package com.pelrolor.nootric;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolor.nootric.home.HomeActivity;


import org.junit.Test;
import org.robolectric.Robolectric;

import start.JobTest;

/** The notification screen, opened from a tapped push on home or before login. */
public class NotificationActivityTest extends JobTest {

    /**
     * Title and message are derived from the type, so the assertions can expect, for example,
     * "Title OFFER" and "Message OFFER" for type OFFER.
     */
    private Intent push(Class<?> screen, String type) {
        return new Intent(driver.app, screen).putExtra("type", type).putExtra("push_id", "12")
                .putExtra("inner_title", "Title " + type).putExtra("inner_message", "Message " + type);
    }

    @Test
    public void aPushThatStartsHomeShowsItsTextAndItsButtonOpensItsLink() {
        loginAsDemo();
        until(HomeActivity.class);
        // Closing everything lets home start from the push intent alone, as it would after a tap
        // on the push, instead of on top of the login flow.
        driver.closeAll();
        driver.start(push(HomeActivity.class, "OFFER").putExtra("to_notification", true)
                .putExtra("button_text", "See plans").putExtra("inner_url", "nootric://dietplanslist"));
        until(NotificationActivity.class);
        assertTrue(driver.texts().containsAll(asList("Title OFFER", "Message OFFER", "See plans")));
        // Checks that no "OK" label appears alongside the button text the push supplied.
        assertFalse(driver.texts().contains("OK"));

        driver.click("btn_more_info", 0);
        until(FragmentContainerActivity.class);
        assertEquals(asList("PlansFragment"), driver.fragments());
    }

    @Test
    public void eachTypeShowsItsTextAndIconAndItsButtonOpensItsLink() {
        // Each row pairs a type with the drawable resource expected on image_alert; 0 means the
        // image has no drawable.
        Object[][] types = {{"OFFER", R.drawable.plus_icon}, {"ADVICE", R.drawable.ic_lightbulb_outline},
                {"RECEIPT", R.drawable.notification_resipes_icon}, {"QUESTION", R.drawable.notification_question_icon},
                {"MITH", R.drawable.notification_question_icon}, {"VIDEO", R.drawable.notification_video_icon},
                {"CONDUCTAL", R.drawable.notification_conductal_icon}, {"CHAT", R.drawable.ic_unread_chat},
                {"WRONG_WEEK", 0}, {"WEEK_IN_PROGRESS", 0}, {"STUDY", 0}, {"REPLACE_SHOPLIST", 0}};
        for (Object[] type : types) {
            String name = (String) type[0];
            String url = "https://news.example.org/" + name.toLowerCase();
            Activity screen = driver.start(push(NotificationActivity.class, name).putExtra("inner_url", url)
                    .putExtra("icon_resource", name.equals("CHAT") ? R.drawable.ic_unread_chat : -1));
            assertTrue(name, driver.texts().containsAll(asList("Title " + name, "Message " + name)));
            ImageView icon = screen.findViewById(R.id.image_alert);
            // A null drawable is read as 0; otherwise the Robolectric shadow gives the resource id
            // the drawable was built from. For example, WRONG_WEEK must show no drawable.
            assertEquals(name, type[1], icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());

            driver.click("btn_more_info", 0);
            assertTrue(name, screen.isFinishing());
            assertEquals(name, Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // Each pass adds one outside intent, so the last entry is this type's link.
            assertEquals(name, url, driver.external.get(driver.external.size() - 1).getDataString());
        }
    }

    @Test
    public void inAppTrialAndLinklessNoticesCloseWithTheirResults() {
        // INAPP shows the app's own in-app strings in place of the title and message from the
        // intent.
        Activity inApp = driver.start(push(NotificationActivity.class, "INAPP").putExtra("inner_url", "https://news.example.org/"));
        assertTrue(driver.texts().containsAll(asList(inApp.getString(R.string.alert_title_inapp), inApp.getString(R.string.alert_message_inapp))));
        assertFalse(driver.texts().contains("Title INAPP"));
        driver.click("btn_more_info", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(inApp).getResultCode());

        Activity trial = driver.start(push(NotificationActivity.class, "TRIAL"));
        driver.click("btn_trial_banner", 0);
        assertTrue(trial.isFinishing());

        // A notice with only inner_url_aux and no inner_url; btn_dismiss is looked up on this
        // variant.
        Activity linkless = driver.start(push(NotificationActivity.class, "ADVICE").putExtra("inner_url_aux", "x"));
        driver.find("btn_dismiss", 0);
        driver.click("btn_more_info", 0);
        assertTrue(linkless.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(linkless).getResultCode());

        Activity closed = driver.start(push(NotificationActivity.class, "ADVICE"));
        // Without inner_url_aux, no "Dismiss" label is shown.
        assertFalse(driver.texts().contains("Dismiss"));
        driver.click("notification_close", 0);
        assertTrue(closed.isFinishing());
        // Closing through notification_close cancels; the more-info button instead finishes with
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());

        // A start with no extras at all finishes at once with RESULT_OK.
        Activity untyped = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(untyped.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(untyped).getResultCode());
        // INAPP had a URL and its button was clicked, yet none of these screens opened an outside
        // link.
        assertTrue(driver.external.isEmpty());
    }

    @Test
    public void aPushTappedLoggedOutIsKeptForAfterLogin() {
        // as the entry screen opens it over the login screen (the driver follows one start at a time)
        Activity screen = driver.start(push(NotificationActivity.class, "OFFER").putExtra("loggedOutPush", true)
                .putExtra("inner_url", "nootric://dietplanslist"));
        // Logged out, the button finishes the screen without following the link.
        driver.click("btn_more_info", 0);
        assertTrue(screen.isFinishing());
        assertTrue(driver.external.isEmpty());

        // Only activities created after this index belong to the login that follows.
        int before = driver.created.size();
        loginAsDemo();
        // home opens it once the user is known
        Activity kept = null;
        // Settles up to 30 rounds, scanning just the newly created activities for the first
        // NotificationActivity.
        for (int i = 0; i < 30 && kept == null; i++) {
            driver.settle();
            kept = driver.created.subList(before, driver.created.size()).stream()
                    .filter(a -> a.getClass() == NotificationActivity.class).findFirst().orElse(null);
        }
        // The reopened screen carries the same push extras, so the message survives the login.
        assertEquals("Message OFFER", ((TextView) kept.findViewById(R.id.text_alert_message)).getText().toString());
        // The click goes to the kept screen's own view and is not routed through the driver's
        // lookup.
        kept.findViewById(R.id.btn_more_info).performClick();
        until(FragmentContainerActivity.class);
        assertEquals(asList("PlansFragment"), driver.fragments());
    }

    /**
     * Settles until this very screen is on top (the backend answers on other threads). The home's
     * form alerts that come up on the way are put off for later, as their back key allows.
     */
    private Activity until(Class<?> screen) {
        // Up to 60 rounds. If the wanted class is never reached, the assertion that follows fails
        // and reports the class that is on top.
        for (int i = 0; i < 60 && driver.top().getClass() != screen; i++) {
            if (driver.top() instanceof AlertFormsNotificationActivity) driver.back();
            else driver.settle();
        }
        assertEquals(screen, driver.top().getClass());
        return driver.top();
    }
}
