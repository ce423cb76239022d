/*
 * Depending on the mode chosen at construction, closes the plan screen's activity when a purchase
 * flow reports success, or submits a purchase.
 */
package app.meal;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;

import app.billing.PurchaseSubmitter;
import androidx.core.util.Pair;

/**
 * Modes 0 and default expect a Pair of a Boolean success and a String product. Mode 1 expects
 * a Purchase.
 */
public final class PremiumFinishObserver implements Observer {
   public final int mode;
   public final PlanFragment fragment;

   public PremiumFinishObserver(PlanFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0: {
            Pair pair = (Pair) value;
            PlanFragment fragment = this.fragment;
            Boolean success = (Boolean) pair.first;
            String product = (String) pair.second;
            // Mode 0 finishes on success for any product; a null flag or null product is ignored.
            if (success != null && product != null && success) {
               fragment.requireActivity().finish();
            }
            return;
         }
         case 1:
            // Submission runs with a callback bound to the plan fragment, and nothing is finished
            // here.
            PurchaseSubmitter.submitPurchase((Purchase) value, new com.google.firebase.crashlytics.internal.SharedCallback(this.fragment, 23));
            return;
         default: {
            Pair pair = (Pair) value;
            Boolean success = (Boolean) pair.first;
            String product = (String) pair.second;
            // The default mode also needs the product to equal "premium", ignoring case.
            if (success != null && product != null && success && product.equalsIgnoreCase("premium")) {
               this.fragment.requireActivity().finish();
            }
            return;
         }
      }
   }
}
