/*
 * Completes deletion of a follow-up entry. On success it removes the element from the owner's
 * diets list, refreshes the list adapter, closes the progress dialog and reloads the user. On
 * failure it closes the dialog, shows a long toast and passes the error to the base class.
 */
package app.meal;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import app.choice.BiometricsAdapter;
import app.diet.UserSession;
import app.navigation.HomeTabs;

public final class FollowUpRemoveCallback extends SimpleCallback {
    public final APIResponses.FollowUpElement element;
    public final ProgressDialog dialog;
    public final DietState owner;

    public FollowUpRemoveCallback(DietState owner, APIResponses.FollowUpElement element, ProgressDialog dialog) {
        super();
        this.owner = owner;
        this.element = element;
        this.dialog = dialog;
    }

    @Override
    public void done() {
        // The element is removed first so that the adapter notified on the next line redraws from
        // the shortened data.
        owner.diets.remove(element);
        ((BiometricsAdapter)owner.owner.list.getAdapter()).notifyDataSetChanged();
        ProgressDialogFactory.dismiss(dialog);
        HomeTabs.INSTANCE.getClass();
        UserSession.instance.getClass();
        UserSession.refreshUser();
    }

    @Override
    public final void error(String message, Throwable throwable) {
        ProgressDialogFactory.dismiss(dialog);
        Toast.makeText(owner.owner.fragment.getActivity(), R.string.cannotdeleteitem_warning, Toast.LENGTH_LONG).show();
        super.error(message, throwable);
    }

}
