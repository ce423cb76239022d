/*
 * Runs after a picked meal photo has been processed. It walks back through the callback chain to
 * the meal screen, saves the image there under the "Picture" label, and closes the progress
 * dialog.
 */
package app.recipes.ui;

import android.app.ProgressDialog;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.DoneCallback;

import app.callbacks.TaskCallback;
import tasks.BitmapDisplayTask;

public final class RecipeImageCallback implements DoneCallback {
    public final TaskCallback owner;
    public final String imageName;
    public final ProgressDialog progressDialog;

    public RecipeImageCallback(TaskCallback owner, String imageName, ProgressDialog progressDialog) {
        this.owner = owner;
        this.imageName = imageName;
        this.progressDialog = progressDialog;
    }

    @Override
    public void done() {
        // Four casts in a row: owner.target must be a TaskCallback, whose target is a
        // BitmapDisplayTask, whose target is a TaskCallback wrapping a MealPhotoState. Any other
        // chain throws ClassCastException.
        MealFragment mealScreen = ((MealPhotoState) ((TaskCallback) ((BitmapDisplayTask) ((TaskCallback) this.owner.target).target).target).target).mealScreen;
        mealScreen.saveImage("Picture", null, null, this.imageName);
        // Closed after saveImage returns, so the dialog covers the save call.
        ProgressDialogFactory.dismiss(this.progressDialog);
    }
}
