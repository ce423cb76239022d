/*
 * Completes asynchronous requests for many screens by switching on an integer action code and
 * casting the stored target to the type that code expects. done() runs the success path and
 * error() the failure path for the same code, so each code must stay paired with its target type,
 * or the cast throws ClassCastException. Several paths refresh the shared UserSession user, write
 * Prefs flags or finish the hosting activity. Paths that touch a fragment first check that it is
 * at least STARTED, so a reply that arrives after the user has left is dropped.
 */
package app.selnelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateAppMessageActivity;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.DialogParams;
import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;
import app.callbacks.IndexedClickListener;
import app.callbacks.TaskCallback;
import app.diet.UserSession;
import app.meal.FileUploadCallback;
import app.meal.FilesFragment;
import app.meal.FilesLoadCallback;
import app.meal.NotificationsFragment;
import app.navigation.HomeTabs;
import app.registration.IntroStepFragment;
import ui.MultiActionClickListener;
import ui.HostFragment;
import handlers.ActionHandler;
import analytics.Analytics;
import dialogs.AlertDialogBuilder;
import prefs.Prefs;

import timber.log.Timber;

public final class ActionCallback extends SimpleCallback {
    /**
     * Selects the branch in both done() and error(); in done() any code above 8 takes the default
     * branch.
     */
    public final int action;
    /**
     * Receiver of the result, whose runtime type depends on action: for example
     * DietPlanDetailFragment for 0 and FileUploadCallback for 4.
     */
    public final Object target;

    public ActionCallback(Object target, int action) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final void done() {
        switch (action) {
            case 0:
                // Code 0 follows plan selection from DietPlanClickListener. The STARTED check
                // keeps requireActivity() from throwing once the fragment has been detached.
                DietPlanDetailFragment fragment = (DietPlanDetailFragment) this.target;
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // These flags are read elsewhere so that the home and recipe screens reload
                    // with the newly chosen plan.
                    Prefs.putBoolean("reload_home", true);
                    Prefs.putBoolean("reload_recipe", true);
                    HomeTabs.INSTANCE.resetToFirstTab();
                    fragment.setLoading(false);
                    fragment.requireActivity().finish();
                }
                return;
            case 1:
                UserSession.instance.getClass();
                // Code 1 refreshes the session user and then closes the dialog passed as target.
                UserSession.refreshUser();
                ((DialogInterface) this.target).dismiss();
                return;
            case 2:
                // For code 2 the target is a MultiActionClickListener whose context is a
                // HostFragment, and that fragment's activity is passed to openEntryPoint.
                NootricApplication.openEntryPoint(((HostFragment) ((MultiActionClickListener) this.target).context).getActivity());
                return;
            case 3:
                // Code 3 does nothing when the handler has no activity; otherwise the user is
                // refreshed before the activity finishes.
                Activity activity = (Activity) ((ActionHandler) this.target).activity;
                if (activity != null) {
                    UserSession.instance.getClass();
                    UserSession.refreshUser();
                    activity.finish();
                    return;
                }
                return;
            case 4:
                FileUploadCallback callback = (FileUploadCallback) this.target;
                FilesFragment fragment2 = callback.fragment;
                APIHelper instance = APIHelper.getInstance();
                UserSession userSession = UserSession.instance;
                userSession.getClass();
                // Code 4 runs after an upload. The file list is reloaded for the current user and
                // delivered to the fragment through FilesLoadCallback, while the progress dialog
                // closes without waiting for that reload.
                instance.getFiles(UserSession.getUserId(), new FilesLoadCallback(fragment2));
                ProgressDialogFactory.dismiss(callback.dialog);
                HomeTabs.INSTANCE.getClass();
                userSession.getClass();
                UserSession.refreshUser();
                return;
            case 5:
                ((FilesFragment) this.target).openFilePicker();
                return;
            case 6:
                UserSession userSession2 = UserSession.instance;
                User user = userSession2.user;
                // Code 6 stores the Integer target as the user's conditions_accepted value, and
                // setUser then puts the changed user back into the session.
                user.conditions_accepted = (Integer) this.target;
                userSession2.setUser(user);
                return;
            case 7:
                // Code 7 has no success work; only error() reacts to it.
                break;
            case 8:
                RateAppMessageActivity rateAppMessageActivity = (RateAppMessageActivity) this.target;
                JSONObject jSONObject = new JSONObject();
                try {
                    // Code 8 sends the rating comment to analytics. A JSONException only prints
                    // its trace, and the event is still tracked with an empty object.
                    jSONObject.put("Comment", rateAppMessageActivity.commentInput.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Analytics.track(jSONObject, "Rate App Comment");
                // Hides the progress view (8 is View.GONE) and removes the loader action view
                // before returning RESULT_OK (-1) to the caller.
                rateAppMessageActivity.progressView.setVisibility(8);
                rateAppMessageActivity.menu.findItem(R.id.action_loader).setActionView(null);
                rateAppMessageActivity.setResult(-1);
                rateAppMessageActivity.finish();
                break;
            default:
                // For codes 9 and up, the user is fetched again only while the listener's payload
                // activity is non-null, using a TaskCallback built with this callback and code 20.
                if (((Activity) ((IndexedClickListener) this.target).payload) != null) {
                    UserSession.instance.fetchUser(new TaskCallback(this, 20));
                    return;
                }
                return;
        }
    }

    @Override
    public void error(String str, Throwable th) {
        switch (this.action) {
            case 0:
                // On a code 0 failure, the non-cancelable dialog forces the user to press OK, and
                // loading is cleared so the select button shows again.
                super.error(str, th);
                DietPlanDetailFragment fragment = (DietPlanDetailFragment) this.target;
                if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
                    DialogParams alertController = builder.params;
                    alertController.cancelable = false;
                    alertController.message = fragment.getString(R.string.error_message);
                    String string = fragment.getString(R.string.ok);
                    ConfigDialogClickListener configDialogClickListener = new ConfigDialogClickListener(6);
                    alertController.positiveButtonText = string;
                    alertController.positiveButtonListener = configDialogClickListener;
                    fragment.setLoading(false);
                    builder.show();
                    return;
                }
                return;
            case 1:
            case 3:
            default:
                // Codes 1 and 3, and any code without its own case, get only the base error
                // handling.
                super.error(str, th);
                return;
            case 2:
                MultiActionClickListener multiActionClickListener = (MultiActionClickListener) this.target;
                // Any open dialog is dismissed and its reference cleared before the
                // offline-booking error dialog is shown, so two dialogs are never stacked.
                Dialog dialog = ((HostFragment) multiActionClickListener.context).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    ((HostFragment) multiActionClickListener.context).dialog = null;
                }
                new AlertDialog.Builder(((HostFragment) multiActionClickListener.context).requireContext()).setTitle(R.string.error_message_title).setMessage(R.string.error_messge_offline_booking).setPositiveButton(R.string.ok, new ConfigDialogClickListener(3)).show();
                return;
            case 4:
                super.error(str, th);
                FileUploadCallback callback = (FileUploadCallback) this.target;
                // An upload failure closes the progress dialog, shows a long toast and logs the
                // throwable.
                ProgressDialogFactory.dismiss(callback.dialog);
                Toast.makeText(callback.fragment.getActivity(), 2131886232, 1).show();
                Timber.e(th, "OOPS", new Object[0]);
                return;
            case 5:
                // A code 5 failure asks the delete question; a positive answer goes to a
                // DialogActionListener built with this callback and code 5.
                new AlertDialog.Builder(((FilesFragment) this.target).getActivity()).setMessage((int) R.string.question_really_delete).setPositiveButton(17039379, new DialogActionListener(this, 5)).setNegativeButton(17039369, new ConfigDialogClickListener(6)).show();
                return;
            case 6:
                super.error(str, th);
                th.printStackTrace();
                return;
            case 7:
                super.error(str, th);
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.target;
                // The toast appears only when the notifications fragment reports that it can still
                // apply changes.
                if (notificationsFragment.canApplyChanges()) {
                    Toast.makeText(notificationsFragment.getActivity(), (int) R.string.error_message_try_again, 1).show();
                    return;
                }
                return;
            case 8:
                super.error(str, th);
                RateAppMessageActivity rateAppMessageActivity = (RateAppMessageActivity) this.target;
                // RESULT_CANCELED (0) tells the caller the rating was not sent; the activity stays
                // open so the user can try again.
                rateAppMessageActivity.setResult(0);
                rateAppMessageActivity.progressView.setVisibility(8);
                rateAppMessageActivity.menu.findItem(R.id.action_loader).setActionView(null);
                // A failure to show the toast is only printed and does not propagate.
                try {
                    Toast.makeText(rateAppMessageActivity, (int) R.string.error_message_try_again, 1).show();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 9:
                try {
                    super.error(str, th);
                    // Code 9 shows the raw error string from the request in a long toast on the
                    // intro step's activity.
                    Toast.makeText(((IntroStepFragment) ((IndexedClickListener) this.target).source).getActivity(), str, 1).show();
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
        }
    }
}
