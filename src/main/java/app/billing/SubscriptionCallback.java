/*
 * Handles the server's reply to a subscription. On success it marks the user premium in
 * preferences, flags the home and recipe screens for reload, hands the returned subscription data
 * to the database executor, and logs a purchase event for the selected plan. It then refreshes the
 * user session. On failure it forwards the throwable to the PurchaseErrorHandler that
 * PurchaseSubmitter passed in.
 */
package app.billing;

import android.os.Bundle;

import analytics.Analytics;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.pelrolor.nootric.userdb.UserDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.TaskRunnable;

import java.util.HashMap;

import app.diet.DietCache;
import app.diet.FirebaseSession;
import app.diet.UserSession;

import prefs.Prefs;

public final class SubscriptionCallback extends ArgumentCallback {
    public final PurchaseErrorHandler errorHandler;

    public SubscriptionCallback(PurchaseErrorHandler errorHandler) {
        super();
        this.errorHandler = errorHandler;
    }

    @Override
    public final void done(Object response) {
        APIBodies.SubscriptionData subscriptionData = (APIBodies.SubscriptionData) response;

        Prefs.putBoolean("is_premium_0", true);
        Prefs.putBoolean("user_has_to_select_plan", false);
        Prefs.putBoolean("reload_home", true);
        Prefs.putBoolean("reload_recipe", true);
        UserDatabase.executor.execute(new TaskRunnable(subscriptionData, 26));

        //track purchase
        Plan plan = DietCache.selectedPlan;
        if (plan != null) {
            // The plan's price text may use a decimal comma, so "9,99" becomes "9.99" and parses
            // to 9.99. Text that still isn't a number throws here, before the session refresh
            // below.
            float price = Float.parseFloat(plan.getPeriodPrice().replace(",", "."));

            HashMap<String, Object> params = new HashMap<>();
            Bundle b = new Bundle();

            params.put("Currency", DietCache.selectedPlan.getCurrency());
            params.put("Value", price);

            // The same price and currency go to two analytics sinks under different key spellings:
            // lower-case keys in the Firebase bundle and capitalised keys in the map.
            b.putDouble("value", price);
            b.putString("currency", DietCache.selectedPlan.getCurrency());

            FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("purchase", b);

            Analytics.logEvent("Purchase", params);
        }

        UserSession.refreshUser();
        FirebaseSession.startListening();
    }

    @Override
    public final void error(String s, Throwable e) {
        super.error(s, e);
        // super.error runs first, then the handler, which must not be null.
        this.errorHandler.onError(e);
    }
}
