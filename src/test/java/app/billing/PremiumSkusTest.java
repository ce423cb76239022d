/*
 * Parses a backend plan from JSON with Gson and checks that its payment SKU is one of
 * PremiumSkus.premiumSkus, that this collection holds exactly two IDs, and that it refuses
 * additions.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelrolor.nootric.api.model.plans.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumSkusTest {

    @Test
    public void backendPlanSkuIsOneOfTheFixedSubscriptionIds() {
        Plan plan = new Gson().fromJson(
                "{\"id\":\"7\",\"payment_plan_sku\":\"premium_6\",\"interval_count\":6,\"interval_price\":9.5}",
                Plan.class);
        assertEquals(6, plan.getIntervalCount());
        assertTrue(PremiumSkus.premiumSkus.contains(plan.getPaymentPlanSku()));
        assertEquals(2, PremiumSkus.premiumSkus.size());
        // Adding throws, so no code can grow the SKU collection at runtime.
        assertThrows(UnsupportedOperationException.class, () -> PremiumSkus.premiumSkus.add("premium_12"));
    }
}
