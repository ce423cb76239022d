/*
 * Navigation container for the recipe section, with a CategoryViewHolder as its root. Returning to
 * the root loads categories if needed, may post a UI action, and clears the options menu.
 * Resetting the stack logs an "Open Recipes" event and reloads the category adapter before the
 * base reset. The last menu it was given is kept so that menu can be cleared again later.
 */
package app.recipes.ui;

import android.view.Menu;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.bumptech.glide.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import analytics.Analytics;

public class RecipeFragment extends NavigationFragment {

    /**
     * Set only by createRootFragment, so it stays null until the base class builds the root;
     * resetStack checks for that null and onBackFromRoot does not.
     */
    public CategoryViewHolder presenter;
    /**
     * Saved so onBackFromRoot, which receives no menu, can prepare the last one again.
     */
    public Menu menu;

    @Override
    public final StackedFragment createRootFragment() {
        presenter = new CategoryViewHolder();
        return presenter;
    }

    @Override
    public final String getScreenTitle() {
        return "SearchRecipes";
    }

    @Override
    public final void onBackFromRoot() {
        CategoryViewHolder presenter = this.presenter;
        // Loads only once; later returns to the root reuse the data already loaded.
        if (!presenter.loaded) {
            presenter.load();
        }
        // The action is posted to the view only while d_2.P("Search Ingredient") returns false.
        if (!d_2.P("Search Ingredient")) {
            presenter.view.post(new androidx.lifecycle.UiActionRunnable(presenter, 16));
        }
        // Clears the toolbar menu again on return to the root, since the menu is not passed in
        // here.
        onPrepareOptionsMenu(menu);

    }

    @Override
    public final void resetStack() {
        CategoryViewHolder presenter = this.presenter;
        if (presenter != null) {
            RecipeCategoriesFragment adapter = presenter.categories;
            if (adapter != null) {
                Analytics.trackAction(null, "Open Recipes");
                FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("open_recipes", null);
                adapter.adapter.reload();
            }
        }
        // The base reset runs after the reload, and also when presenter or its categories are
        // still null.
        super.resetStack();
    }

    @Override
    public final boolean hasBackButton() {
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // Clears after the base class has prepared the menu, so no menu items stay visible on
            // this screen.
            menu.clear();
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.menu_recipes;
    }

}
