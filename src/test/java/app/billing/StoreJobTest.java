package app.billing;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.home.HomeActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.diet.UserSession;
import start.JobTest;

/** Helpers of the plan and purchase job tests: the demo user on home, with a billing manager of this test's own. */
public abstract class StoreJobTest extends JobTest {

    /**
     * A device with Google Play services, for @Config(shadows=...): the real check asks for
     * Google-signed packages; the Play Billing stand-in serves in their place.
     */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Before
    public void loginToHome() {
        // the shared billing manager of an earlier test belongs to that test's application
        BillingManager.instance = null;
        loginAsDemo();
        backHome();
    }

    /** Settles until the condition holds (a backend answer can come after a quiet spell). */
    protected void until(BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            driver.settle();
        }
        assertTrue(driver.top().getClass().getSimpleName() + " " + driver.texts(), condition.getAsBoolean());
    }

    /** Waits for home, putting off the form alerts that each home load shows. */
    protected void backHome() {
        for (int i = 0; i < 20 && !(driver.top() instanceof HomeActivity); i++) {
            if (driver.top() instanceof AlertFormsNotificationActivity) {
                driver.click("button_negative", 0);
            } else {
                driver.settle();
            }
        }
        assertTrue(driver.top() instanceof HomeActivity);
    }

    /** The plan list, as NootricApplication.openFragmentContainer starts it. */
    protected void openPlans() {
        driver.start(new Intent(driver.app, FragmentContainerActivity.class).putExtra("fragment", "PlansFragment"));
        until(() -> driver.texts().contains("Healthy habits"));
    }

    /** The purchase screen for a premium-only plan, as the "program/<id>" deep link opens it. */
    protected void openPurchase() {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("diet_plan_id", "2");
        driver.start(new Intent(driver.app, FragmentContainerActivity.class)
                .putExtra("fragment", "PlanPurchaseFragment").putExtra("fragment_extras", extras));
        until(() -> driver.texts().contains("59.94 EUR"));
    }

    /** The user as the backend has it now, fetched the way the app refreshes it. */
    protected User backendUser() {
        User before = UserSession.instance.user;
        UserSession.refreshUser();
        until(() -> UserSession.instance.user != before);
        return UserSession.instance.user;
    }

    protected boolean shown(String idName) {
        try {
            driver.find(idName, 0);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
