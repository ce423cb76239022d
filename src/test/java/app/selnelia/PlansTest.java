/*
 * Drives the plan list through the driver on a billing setup with Play services present. Selecting
 * a free plan writes diet_plan_name on the backend user. A PlansFragmentAutoNav pref makes the
 * list open a plan's detail and is then cleared. A premium-only plan leads to a purchase screen,
 * shown as a single ErrorFragment, whose outcome depends on whether PlayStore.approveNextPurchase
 * was called first. The two purchase tests share openPurchaseScreenForVegetarian to reach that
 * screen.
 */
package app.selnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.pelrolor.nootric.api.model.User;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.billing.StoreJobTest;
import app.diet.UserSession;
import prefs.Prefs;

/** The plan list, a plan's detail and select, and the plan purchase screen on the Play Billing stand-in. */
@Config(shadows = StoreJobTest.PlayServicesPresent.class)
public class PlansTest extends StoreJobTest {

    /**
     * Row 1 of plan_title is Vegetarian; selecting it as an unpaid user leaves a lone
     * ErrorFragment. The price text shows later than the screen, so the helper waits for "59.94
     * EUR".
     */
    private void openPurchaseScreenForVegetarian() {
        openPlans();
        driver.click("plan_title", 1);
        assertEquals("Vegetarian", driver.texts().get(0));
        driver.click("select_plan_btn", 0);
        assertEquals(Collections.singletonList("ErrorFragment"), driver.fragments());
        until(() -> driver.texts().contains("59.94 EUR"));
    }

    @Test
    public void freePlanIsSelectedAndHomeReloads() {
        openPlans();
        assertTrue(driver.texts().containsAll(Arrays.asList(
                "Premium program", "Lose weight", "Balanced weight loss", "Vegetarian", "Eat better", "Healthy habits")));
        // Row 2 is Healthy habits, the same plan the id "3" opens in
        // planToOpenIsOpenedOnceTheListLoads.
        driver.click("plan_title", 2);
        assertEquals(Collections.singletonList("DietPlanDetailFragment"), driver.fragments());
        until(() -> driver.texts().containsAll(Arrays.asList("Healthy habits", "Learn to eat better without counting.", "Less sugar")));

        driver.click("select_plan_btn", 0);
        backHome();
        until(() -> driver.texts().contains("Week 1 is ready to start"));
        // The home shows the week-ready notice and no meal row such as "Breakfast".
        assertFalse(driver.texts().contains("Breakfast"));
        assertEquals("Healthy habits", backendUser().diet_plan_name);
    }

    @Test
    public void planToOpenIsOpenedOnceTheListLoads() {
        // what the "dietplandetail/<id>" deep link does before it opens the list
        Prefs.putString("PlansFragmentAutoNav", "3", false);
        openPlans();
        assertEquals(Collections.singletonList("DietPlanDetailFragment"), driver.fragments());
        assertEquals("Healthy habits", driver.texts().get(0));
        // The value is consumed: once the detail is open, the key reads back as null.
        assertNull(Prefs.getString("PlansFragmentAutoNav", null));
    }

    @Test
    public void premiumOnlyPlanOpensPurchaseAndUnpaidUserStaysFree() {
        openPurchaseScreenForVegetarian();
        assertTrue(driver.texts().containsAll(Arrays.asList("14.99 EUR", "€59.94 for 6 months. By subscribing you accept the terms of service.")));
        // Buying without an approved purchase stays on the ErrorFragment and leaves the user
        // unpaid both on the backend ("0") and in the local session.
        driver.click("purchase_buy_top", 0);
        assertEquals(Collections.singletonList("ErrorFragment"), driver.fragments());
        assertEquals("0", backendUser().is_premium);
        assertFalse(UserSession.isPremium());
    }

    @Test
    public void approvedMonthlyPurchaseIsSubmittedAndUserBecomesPremium() {
        openPurchaseScreenForVegetarian();
        // The first card is the monthly option; the SKU checked below is premium_1.
        driver.click("purchase_card_1_top", 0);
        // The approval must come before the buy tap, because it applies to the next purchase only.
        PlayStore.approveNextPurchase();
        driver.click("purchase_buy_top", 0);
        backHome();
        assertTrue(UserSession.isPremium());
        User user = backendUser();
        // The backend model keeps is_premium as the string "1" or "0", not a boolean.
        assertEquals("1", user.is_premium);
        assertEquals("premium_1", user.payment_plan_sku);

        // a premium user gets no program header and selects a premium-only plan directly
        openPlans();
        assertFalse(driver.texts().contains("Premium program"));
        driver.click("plan_title", 1);
        driver.click("select_plan_btn", 0);
        backHome();
        assertEquals("Vegetarian", backendUser().diet_plan_name);
    }
}
