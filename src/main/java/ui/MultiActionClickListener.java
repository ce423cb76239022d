package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.callbacks.ConfigDialogClickListener;

import com.pelrolor.nootric.GroupPrivacyNotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.User;

import actions.DialogClickHandler;

import app.selnelia.ActionCallback;

import app.meal.StartFreeWeekCallback;

import analytics.Analytics;

/**
 * The three Object fields hold different types per action, and each case casts them itself. A
 * mismatch throws ClassCastException on click.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object context;
    public final Object extra;
    public final Object target;
    /** The same object as context, as the account-deletion dialog reads it. */
    public final Object owner;

    public MultiActionClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.context = obj;
        this.owner = obj;
        this.target = obj2;
        this.extra = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.extra;
        Object obj2 = this.context;
        Object obj3 = this.target;
        switch (i) {
            // Dismisses the dialog in target before asking to confirm the unsubscribe for the User
            // in extra.
            case 0:
                ((Dialog) obj3).dismiss();
                new AlertDialog.Builder(((SettingsFragment) obj2).requireContext()).setTitle(R.string.unsubscribe_title).setMessage(R.string.unsubscribe_message).setPositiveButton(R.string.unsubscribe_confirmation, new DialogClickHandler(2, this, (User) obj)).setNegativeButton(R.string.cancel, new ConfigDialogClickListener(2)).show();
                return;
            case 1:
                GroupPrivacyNotificationActivity groupPrivacyNotificationActivity = (GroupPrivacyNotificationActivity) obj2;
                // Rejecting the conditions sends 0 first, then target and extra. The activity
                // finishes without waiting for the response.
                Integer zero = 0;
                Integer value = (Integer) obj3;
                Integer value2 = (Integer) obj;
                int i2 = GroupPrivacyNotificationActivity.DEFAULT_VALUE;
                APIHelper.getInstance().sendGroupPrivacy(zero, value, value2, new ActionCallback(zero, 6));
                Analytics.logEvent(null, "Conditions Reject");
                groupPrivacyNotificationActivity.finish();
                return;
            // Shows the view in target (0 is View.VISIBLE) before the free subscription starts.
            default:
                ((View) obj3).setVisibility(0);
                APIHelper.getInstance().startFreeSubscription(null, new StartFreeWeekCallback(this));
                return;
        }
    }
}
