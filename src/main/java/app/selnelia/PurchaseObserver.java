/*
 * Observes values for an ErrorFragment in one of two modes fixed at construction. Kind 0 takes an
 * Integer status and shows or hides a view, raising an alert dialog for status -2. Any other kind
 * takes a Purchase and submits it through PurchaseSubmitter with a handler that carries the
 * fragment and the view.
 */
package app.selnelia;

import android.view.View;

import androidx.lifecycle.Observer;

import app.alerts.DialogParams;
import app.billing.PurchaseSubmitter;
import app.callbacks.ConfigDialogClickListener;
import com.android.billingclient.api.Purchase;
import dialogs.AlertDialogBuilder;

public final class PurchaseObserver implements Observer {
    public final int kind;
    public final ErrorFragment fragment;
    public final View view;

    public PurchaseObserver(ErrorFragment fragment, View view, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                Integer status = (Integer) value;
                // Unboxing throws NullPointerException if a null status is posted.
                int statusValue = status;
                View view = this.view;
                // Status 0 shows the view; any status other than 0 or -2 leaves it unchanged.
                if (statusValue == 0) {
                    view.setVisibility(View.VISIBLE);
                } else if (status.intValue() == -2) {
                    // For -2 the view is hidden first, then the dialog is built on the fragment's
                    // activity.
                    view.setVisibility(View.GONE);
                    ErrorFragment fragment = this.fragment;
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
                    // Title and message are set directly on the builder's params object rather
                    // than through setter calls.
                    DialogParams params = (DialogParams) builder.params;
                    params.title = fragment.getString(2131886841);
                    params.message = fragment.getString(2131886839);
                    builder.setPositiveButton(2131886107, new ConfigDialogClickListener(6));
                    builder.show();
                }
                break;
            }
            default: {
                Purchase purchase = (Purchase) value;
                // The purchase is passed on as received, together with a handler built from the
                // code 11, the fragment and the view.
                PurchaseSubmitter.submitPurchase(purchase, new com.google.firebase.firestore.core.SharedActionHandler(11, this.fragment, this.view));
                break;
            }
        }
    }
}
