/*
 * Runs a dialog button's action, picked by a type code, against a target object whose class
 * depends on that code. Type 0 saves a diet schedule. Types 2, 4 and 5 open the system app details
 * settings page for a fragment. Type 3 reloads a recipe detail screen, type 6 dismisses and calls
 * GooglePlayTools.openMyApp, and type 7 confirms a registration form. Any other code, including 1,
 * clears the shopping list. A target of the wrong class for its code throws ClassCastException at
 * the cast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.selnelia.ActionCallback;
import app.meal.FilesFragment;
import app.recipes.ui.MealPhotoState;
import app.recipes.ui.RecipeDetailFragment;
import registration.RegistrationForm;
import app.shoplist.ShopListFragment;
import app.shoplist.ShopListViewModel;
import ui.AuthCallback;
import ui.AuthFragment;
import unnamed.TaskRunnable;

import com.a2t.a2tlib.tools.google.GooglePlayTools;
import com.pelrolor.nootric.diets.ConfigureDietActivity;
import com.pelrolor.nootric.home.HomeActivity;

import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Typed as Object so one class can serve all branches; the code in type chooses the cast.
     */
    public final Object target;

    public DialogActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        switch (this.type) {
            case 0:
                ConfigureDietActivity activity = (ConfigureDietActivity) target;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;

                // The dialog is dismissed before saving, and loading is shown again, as on the
                // direct save path.
                dialogInterface.dismiss();
                activity.setLoading(true);
                activity.saveSchedule();
                break;
            case 2:
                AuthCallback callback2 = (AuthCallback) target;
                // The data is a package URI holding this app's package name, of the form
                // package:<name>, so the settings screen opens for this app. getContext must be
                // non-null, which means the fragment must be attached.
                Intent openSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The fragment comes from the callback's owner field and is cast to AuthFragment,
                // so that owner must be one.
                Fragment fragment = (AuthFragment) callback2.owner;
                openSettings.setData(Uri.fromParts("package", fragment.getContext().getPackageName(), null));
                fragment.startActivity(openSettings);
                break;
            case 3:
                RecipeDetailFragment rdf = (RecipeDetailFragment) target;
                rdf.reload();
                break;

            case 4:
                MealPhotoState controller = (MealPhotoState) target;
                Intent openSettings2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Same settings path as type 2, with the fragment taken from mealScreen.
                Fragment fragment2 = controller.mealScreen;
                openSettings2.setData(Uri.fromParts("package", fragment2.getContext().getPackageName(), null));
                fragment2.startActivity(openSettings2);
                break;
            case 5:
                ActionCallback callback3 = (ActionCallback) target;
                Intent openSettings3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Same settings path again, with the callback's target field cast to
                // FilesFragment.
                Fragment fragment3 = (FilesFragment) callback3.target;
                openSettings3.setData(Uri.fromParts("package", fragment3.getContext().getPackageName(), null));
                fragment3.startActivity(openSettings3);
                break;
            case 6:
                HomeActivity homeActivity = (HomeActivity) target;
                dialogInterface.dismiss();
                GooglePlayTools.openMyApp(homeActivity);
                break;
            case 7:
                RegistrationForm registration = (RegistrationForm) target;
                Pattern pattern = RegistrationForm.INPUT_PATTERN;
                registration.confirm();
                break;
            default:
                // The shown list is cleared at once; the rest of the work is queued on the
                // database's query executor.
                ShopListViewModel viewModel = ((ShopListFragment) target).viewModel;
                viewModel.shopList.setValue(null);
                Executor executor = viewModel.database.getQueryExecutor();
                // The runnable gets the view model and code 23. It is handed to the executor
                // rather than run inline, and the executor decides which thread runs it.
                TaskRunnable runnable = new TaskRunnable(viewModel, 23);
                Executor service2 = executor;
                service2.execute(runnable);
                break;
        }

    }
}
