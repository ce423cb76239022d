/*
 * Both outcomes of a sign-in request first dismiss the fragment's progress dialog. On success,
 * done replaces the sign-in activity with HomeActivity. On failure, error turns off the loading
 * state and shows a message on the form.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.NootricAPIException;
import com.pelrolor.nootric.home.HomeActivity;

/** The end of a sign-in: home opens with the user logged in, or the form shows why it failed. */
public final class SignInCallback extends ArgumentCallback {
    public final SignInFragment fragment;

    public SignInCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(Object user) {
        ProgressDialogFactory.dismiss(fragment.progressDialog);
        Activity activity = fragment.getActivity();
        // The fragment may already be detached when the response arrives; then nothing opens.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("logged_in", true);
        activity.startActivity(intent);
        // finish removes the sign-in screen, so Back from home does not return to it.
        activity.finish();
    }

    /** Wrong credentials (HTTP 401) have their own message; otherwise the server's message is shown. */
    @Override
    public void error(String message, Throwable throwable) {
        // The base handling runs before any check on the fragment.
        super.error(message, throwable);
        ProgressDialogFactory.dismiss(fragment.progressDialog);
        // When the fragment can no longer take changes, only the dialog is dismissed and the form
        // is left alone.
        if (!fragment.canApplyChanges()) {
            return;
        }
        fragment.setLoading(false);
        if (throwable instanceof NootricAPIException && ((NootricAPIException) throwable).getErrorCode() == 401) {
            fragment.showError(fragment.getString(R.string.register_error_unauthorized));
        } else {
            // A null or empty server message falls back to the generic registration error.
            fragment.showError(StringUtils.isNotEmpty(message) ? message : fragment.getString(R.string.register_error));
        }
    }
}
