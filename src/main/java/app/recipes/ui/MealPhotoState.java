/*
 * Starts the meal-photo flow once an earlier step reports success. It stores a TaskCallback
 * wrapping itself in InstallTracker.pendingCallback, then opens a photo picker intent for result.
 * If the picker cannot be built, it clears that pending callback, closes the progress dialog and
 * shows a toast. On error it logs the code, closes the dialog and asks the user a yes/no question,
 * with this instance passed to the yes listener.
 */
package app.recipes.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ContentUtils;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.R;

import java.io.IOException;

import app.callbacks.ConfigDialogClickListener;
import app.callbacks.DialogActionListener;
import app.callbacks.TaskCallback;
import tracking.InstallTracker;
import util.UserIdProvider;
import timber.log.Timber;

public final class MealPhotoState extends SimpleCallback {

    public final Activity activity;
    /**
     * Dismissed on every failure path; on success it is left open for a later step to close.
     */
    public final ProgressDialog progressDialog;
    public final MealFragment mealScreen;
    public final Integer mealId;

    public MealPhotoState(MealFragment mealScreen, FragmentActivity activity, ProgressDialog progressDialog, Integer mealId) {
        super();
        this.mealScreen = mealScreen;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.mealId = mealId;
    }

    @Override
    public void done() {
        // Set before the picker starts so the static field is already filled when the result comes
        // back; the IOException branch sets it to null again.
        InstallTracker.pendingCallback = new TaskCallback(this, 11);
        MealFragment menuFragment = this.mealScreen;
        Activity activity = menuFragment.getActivity();
        // With a detached fragment, the method returns without opening the picker and leaves
        // pendingCallback set.
        if (activity != null) {
            try {
                Intent photoPicker = ContentUtils.makePhotoIntent(menuFragment.getActivity(), menuFragment.getString(R.string.picker_title), "filename.jpg");
                // The request code 1 must match the one checked wherever the activity result is
                // handled.
                activity.startActivityForResult(photoPicker, 1);
                return;
            } catch (IOException e) {
                Timber.e(e, "Open Image Picker Error\n");
                // Cleared so that no result handler later finds a callback for a picker that never
                // opened.
                InstallTracker.pendingCallback = null;
                ProgressDialogFactory.dismiss(this.progressDialog);
                Toast.makeText(activity, R.string.error_loading, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void error(String code, Throwable e) {
        Timber.e(e, UserIdProvider.concat("Upload Image Error\n", code));
        ProgressDialogFactory.dismiss(this.progressDialog);
        // The yes button gets this instance through DialogActionListener(this, 4), and the no
        // button gets ConfigDialogClickListener(6).
        new AlertDialog.Builder(this.mealScreen.getActivity()).setMessage(R.string.error_loading).setPositiveButton(android.R.string.yes, new DialogActionListener(this, 4)).setNegativeButton(android.R.string.no, new ConfigDialogClickListener(6)).show();
    }
}
