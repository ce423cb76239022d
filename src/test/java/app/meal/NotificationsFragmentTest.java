/*
 * Turns the weight reminders off in the backend over HTTP before the app logs in. The test then
 * opens Notifications from the profile and checks that the switches mirror the backend. It flips
 * two switches and polls the backend until the change is saved. clickRow scrolls the profile list
 * to find the row; screen and checked read the open screen's state.
 */
package app.meal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.home.HomeActivity;

import java.io.IOException;

import org.junit.Test;

import start.JobTest;

/** The notification settings, read from and saved to the backend. */
public class NotificationsFragmentTest extends JobTest {

    @Test
    public void theSwitchesShowAndSaveTheBackendsSettings() throws IOException {
        // weight reminders were turned off on another device
        int user = backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}").getAsJsonObject().get("user_id").getAsInt();
        // Every read and write of the settings uses this path.
        String config = "/api/users/" + user + "/notifications/config";
        backend("PUT", config, "{\"weight\":\"0\"}");

        loginAsDemo();
        // At most 60 rounds: settle while the home is on top until its Profile text shows, and
        // press back on any other screen.
        for (int i = 0; i < 60 && !(driver.top() instanceof HomeActivity && driver.texts().contains("Profile")); i++) {
            if (driver.top() instanceof HomeActivity) driver.settle();
            else driver.back(); // the home's alerts, for later
        }
        driver.click("iconview", 4);
        clickRow("Notifications");
        // Waits up to 30 settles for the container and the fragment's loaded flag, so the switches
        // show the fetched settings, not their defaults.
        for (int i = 0; i < 30 && !(driver.top() instanceof FragmentContainerActivity && screen().loaded); i++) driver.settle();
        // Meals and progress on, weight off: only weight was turned off in the backend.
        assertEquals(asList(true, false, true), asList(checked("mealsswitch"), checked("weightswitch"), checked("progressswitch")));

        driver.click("weightswitch", 0);
        driver.click("mealsswitch", 0);
        JsonObject saved = null;
        // Polls up to 30 times until meals reads 0. saved keeps the last read, so the asserts
        // below fail if the save never arrives.
        for (int i = 0; i < 30 && (saved = backend("GET", config, null).getAsJsonObject()).get("meals").getAsInt() != 0; i++) driver.settle();
        assertEquals(0, saved.get("meals").getAsInt());
        // The weight switch, flipped on, was saved as 1 alongside meals at 0.
        assertEquals(1, saved.get("weight").getAsInt());
        assertEquals(1, saved.get("progress").getAsInt());
    }

    /** Swipes the profile's list up until the row is shown, and taps it. */
    private void clickRow(String title) {
        // Climbs from the first row title to the nearest ancestor that can still scroll down; that
        // ancestor is the list to swipe.
        View scroller = driver.find("profile_row_title", 0);
        while (!scroller.canScrollVertically(1)) scroller = (View) scroller.getParent();
        // At most 20 swipes of 300 px each. After each swipe, every row title now found is
        // compared again.
        for (int swipes = 0; swipes < 20; swipes++) {
            // Walks row titles by index until find throws IllegalStateException, which marks that
            // none is left.
            for (int i = 0; ; i++) {
                TextView row;
                try {
                    row = (TextView) driver.find("profile_row_title", i);
                } catch (IllegalStateException noMore) {
                    break;
                }
                if (row.getText().toString().equals(title)) {
                    driver.click("profile_row_title", i);
                    return;
                }
            }
            scroller.scrollBy(0, 300);
            driver.settle();
        }
        throw new AssertionError("no row " + title);
    }

    private NotificationsFragment screen() {
        // The notifications screen is the container's first fragment.
        return (NotificationsFragment) ((FragmentContainerActivity) driver.top()).getSupportFragmentManager().getFragments().get(0);
    }

    private boolean checked(String id) {
        return ((CompoundButton) driver.find(id, 0)).isChecked();
    }
}
