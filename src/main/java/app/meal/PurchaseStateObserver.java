/*
 * Depending on the mode chosen at construction, reacts to purchase state values for the plan
 * screen or submits a purchase. In modes 0 and 1, state 0 reveals a view and state -2 opens an
 * alert dialog. Other states are ignored, and a null state fails on unboxing.
 */
package app.meal;

import android.view.View;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;

import app.alerts.DialogParams;
import app.billing.PurchaseSubmitter;
import app.callbacks.ConfigDialogClickListener;
import dialogs.AlertDialogBuilder;

public final class PurchaseStateObserver implements Observer {
   public final int mode;
   public final PlanFragment fragment;
   public final View anchorView;

   public PurchaseStateObserver(PlanFragment fragment, View anchorView, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.anchorView = anchorView;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0: {
            Integer state = (Integer) value;
            // Mode 0 toggles a child found inside anchorView, and only ever makes it visible.
            View statusView = this.anchorView.findViewById(2131296883);
            if (state.intValue() == 0) {
               statusView.setVisibility(View.VISIBLE);
            } else if (state.intValue() == -2) {
               PlanFragment fragment = this.fragment;
               AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity());
               DialogParams params = (DialogParams) builder.params;
               params.title = fragment.getString(2131886841);
               params.message = fragment.getString(2131886839);
               builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
               builder.show();
            }
            return;
         }
         case 1: {
            Integer state = (Integer) value;
            // Mode 1 toggles anchorView itself and hides it before the dialog on state -2.
            View anchor = this.anchorView;
            if (state == 0) {
               anchor.setVisibility(View.VISIBLE);
            } else if (state == -2) {
               anchor.setVisibility(View.GONE);
               PlanFragment fragment = this.fragment;
               AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity());
               DialogParams params = (DialogParams) builder.params;
               params.title = fragment.getString(2131886841);
               params.message = fragment.getString(2131886839);
               // Both dialog branches share the title and message and differ only in the positive
               // button's text resource.
               builder.setPositiveButton(2131886107, new ConfigDialogClickListener(6));
               builder.show();
            }
            return;
         }
         default:
            // Every other mode treats the value as a Purchase and submits it with a handler that
            // keeps both the fragment and anchorView.
            PurchaseSubmitter.submitPurchase((Purchase) value, new com.google.firebase.firestore.core.SharedActionHandler(14, this.fragment, this.anchorView));
      }
   }
}
