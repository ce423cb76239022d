/*
 * Reacts to a dialog button press according to the kind fixed at construction, treating owner and
 * context as a different pair of types for each kind. Kinds 0 and 1 open a prefilled report about
 * a failed purchase, from a home activity or from an error screen. Kind 2 deletes a user account
 * behind a progress dialog, kind 3 deletes a file, and every other kind confirms a follow-up
 * entry. The which argument is never read, so any button bound to this listener acts the same.
 */
package actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.home.HomeActivity;

import app.choice.BiometricsAdapter;
import app.choice.FileListAdapter;
import app.choice.FollowUpListener;
import app.selnelia.ActionCallback;
import app.selnelia.ErrorFragment;
import app.diet.UserSession;
import app.meal.FileDeleteCallback;
import app.meal.FileListHolder;
import util.UserIdProvider;
import tracking.InstallTracker;
import ui.MultiActionClickListener;
import ui.ProfileFragment;

//Dialog click listener whose work depends on 'kind'; 'owner' and 'context' are the objects it works on
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object context;

    public DialogClickHandler(int kind, Object owner, Object context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                this.submitReport(((HomeActivity) owner), (Throwable) context);
                break;
            case 1:
                this.submitReport(((ErrorFragment) owner), (Throwable) context);
                break;
            case 2: {
                MultiActionClickListener listener = (MultiActionClickListener) owner;
                User user = (User) context;
                // The confirm dialog closes before the progress dialog is stored on the profile
                // fragment, and the delete result goes to an ActionCallback of kind 2 built over
                // the same listener.
                dialog.dismiss();
                ProfileFragment fragment = (ProfileFragment) listener.owner;
                fragment.progressDialog = ProgressDialogFactory.createIndeterminated(fragment.getActivity(), 2131886361, 0, true, false);
                APIHelper.getInstance().deleteUser(String.valueOf(user.user_id), new ActionCallback(listener, 2));
                break;
            }
            case 3: {
                FileListAdapter adapter = (FileListAdapter) owner;
                APIResponses.FileElement element = (APIResponses.FileElement) context;
                FileListHolder holder = adapter.holder;
                // With no holder nothing is deleted and no progress dialog appears; otherwise the
                // progress dialog is handed to FileDeleteCallback together with the holder and the
                // element.
                if (holder != null) {
                    ProgressDialog progressDialog = ProgressDialogFactory.createIndeterminated(holder.parent.fragment.getActivity(),
                            2131886361, 0, true, false);
                    APIHelper.getInstance().deleteFile(UserIdProvider.getUserId(UserSession.instance), element.id,
                            new FileDeleteCallback(holder, element, progressDialog));
                }
                break;
            }
            default: {
                BiometricsAdapter adapter = (BiometricsAdapter) owner;
                APIResponses.FollowUpElement element = (APIResponses.FollowUpElement) context;
                FollowUpListener listener = adapter.listener;
                // Without a listener the confirmation is dropped.
                if (listener != null) {
                    listener.onConfirmed(element);
                }
                break;
            }
        }
    }

    //Opens a pre-filled report screen for a failed Google purchase
    private void submitReport(HomeActivity owner, Throwable throwable) {
        String title = owner.getString(R.string.google_purchase_failed);
        // The message joins the session user id and the error's toString, separated by a blank
        // line.
        String message = "Google Purchase Failed for user: " + UserSession.getUserId() + "\n\n" + throwable.toString();
        Intent intent = InstallTracker.createReportIntent(title, message);
        owner.startActivity(intent);
    }

    /**
     * Builds the same report as the HomeActivity overload, using the fragment's getString and
     * startActivity instead.
     */
    private void submitReport(ErrorFragment owner, Throwable throwable) {
        String title = owner.getString(R.string.google_purchase_failed);
        String message = "Google Purchase Failed for user: " + UserSession.getUserId() + "\n\n" + throwable.toString();
        Intent intent = InstallTracker.createReportIntent(title, message);
        owner.startActivity(intent);
    }
}
