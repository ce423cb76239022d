/*
 * Starts the home as the end of registration does, with Play services shadowed as present.
 * openWall refuses up to five form alerts, waits for the subscription screen's first plan button,
 * and checks that back does not leave it. One test continues free; the other buys with an approved
 * purchase and reads the user's premium flag back from the backend.
 */
package app.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.PlayStore;
import com.pelrolor.nootric.SubscriptionActivity;
import com.pelrolor.nootric.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.billing.StoreJobTest;
import prefs.Prefs;

/** The plan wall a free user meets after registering: back is off; buy, or continue free. */
@Config(shadows = StoreJobTest.PlayServicesPresent.class)
public class PlanWallTest extends StoreJobTest {

    /** As the registration's end starts home (none runs then); gives the wall. */
    private Activity openWall() {
        driver.closeAll();
        // The from_register extra is what leads the home to the plan wall.
        driver.start(new Intent(driver.app, HomeActivity.class).putExtra("from_register", true));
        for (int i = 0; i < 5 && driver.top() instanceof com.pelrolor.nootric.AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        until(() -> driver.top() instanceof SubscriptionActivity && shown("plan_action_1"));
        Activity wall = driver.top();
        driver.back();
        // The same activity is still on top, so back was ignored.
        assertSame(wall, driver.top());
        return wall;
    }

    @Test
    public void continueFreeLeavesTheWallAndTheUserStaysFree() {
        Activity wall = openWall();
        driver.click("plan_action_1", 0);
        // The wall is destroyed, not only hidden, before the stored flags are read.
        until(wall::isDestroyed);
        // The default of true means this passes only if false was stored.
        assertFalse(Prefs.getBoolean("user_has_to_select_plan", true));
        assertEquals("0", backendUser().is_premium);
    }

    @Test
    public void approvedPurchaseOnTheWallMakesTheUserPremium() {
        openWall();
        // The store's next purchase is approved, so the buy button ends in a subscription.
        PlayStore.approveNextPurchase();
        driver.click("plan_purchase_1", 0);
        backHome();
        assertEquals("1", backendUser().is_premium);
    }
}
