/*
 * Click listener whose mode picks a destination. Modes 0 and 1 open the meal plan through
 * FragmentNavigator. Modes 2 to 6 each create a new fragment (diet history, files, weight history,
 * potassium history, gallery) and show it in the navigator's host under its own tag. Any other
 * mode only reads NotificationActivity.DEFAULT_RESULT and shows nothing.
 */
package actions;

import android.os.Bundle;
import android.view.View;

import app.callbacks.DietHistoryFragment;
import app.diet.NavigationFragment;
import app.meal.FilesFragment;
import app.meal.GalleryFragment;
import app.meal.PotassiumHistoryFragment;
import app.meal.WeightHistoryFragment;
import app.navigation.FragmentNavigator;

import com.pelrolor.nootric.NotificationActivity;

public final class HistoryClickListener implements View.OnClickListener {
    public final int mode;

    public HistoryClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator navigator = FragmentNavigator.INSTANCE;
        NavigationFragment navigationFragment;
        switch (mode) {
            case 0: {
                navigator.showMealPlan(false);
                break;
            }
            case 1: {
                navigator.showMealPlan(false);
                break;
            }
            case 2: {
                // With no host the click is ignored; modes 3 to 6 use the same null check.
                navigationFragment = navigator.host;
                if (navigationFragment != null) {
                    DietHistoryFragment fragment = new DietHistoryFragment();
                    // An empty Bundle is attached, so the fragment starts with non-null arguments.
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    // Each destination uses a distinct tag: dietshistory, files, weighthistory,
                    // potassiumhistory, mealhistory.
                    navigationFragment.showFragment(fragment, "dietshistory");
                }
                break;
            }
            case 3: {
                navigationFragment = navigator.host;
                if (navigationFragment != null) {
                    navigationFragment.showFragment(new FilesFragment(), "files");
                }

                break;
            }
            case 4: {
                navigationFragment = navigator.host;
                if (navigationFragment != null) {
                    navigationFragment.showFragment(new WeightHistoryFragment(), "weighthistory");
                }
                break;
            }
            case 5: {
                navigationFragment = navigator.host;
                if (navigationFragment != null) {
                    navigationFragment.showFragment(new PotassiumHistoryFragment(), "potassiumhistory");
                }

                break;
            }
            case 6: {
                navigationFragment = navigator.host;
                if (navigationFragment != null) {
                    navigationFragment.showFragment(new GalleryFragment(), "mealhistory");
                }
                break;
            }
            default: {
                // The value is read into a local and then discarded.
                int defaultResult = NotificationActivity.DEFAULT_RESULT;
            }
        }
    }
}
