/*
 * Runnable used in two ways, picked by kind. Kind 0 shows the refresh spinner on a
 * RecipeSearchFragment and requests one page of recipes with its current filters. Any other kind
 * hides the loading indicator and applies the enabled value to a ToggleHolder's state, notifying
 * its listener only if the value changed.
 */
package app.recipes.ui;

import android.text.TextUtils;

import com.pelrolor.nootric.api.APIHelper;

import app.toggle.ToggleState;
import app.util.LoadingIndicator;
import v4.ToggleHolder;
import v4.ToggleListener;

public final class RecipeRunnable implements Runnable {

    /**
     * 0 means a recipe search on a RecipeSearchFragment; any other value means a toggle update on
     * a ToggleHolder. The target must match the kind, or the cast fails.
     */
    public final int kind;
    public final Object target;
    /**
     * Used only by the toggle branch; the search branch ignores it.
     */
    public final boolean enabled;

    public RecipeRunnable(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                RecipeSearchFragment fragmentt = (RecipeSearchFragment) target;
                fragmentt.swipeRefresh.setRefreshing(true);
                // Pages hold 15 items and start at offset page*15, so page 0 starts at 0 and page
                // 2 starts at 30. Ingredients are sent as one comma-separated string.
                APIHelper.getInstance().searchRecipes(null, fragmentt.featured, fragmentt.plateType, fragmentt.tagFilter, fragmentt.idFilter, fragmentt.duration, TextUtils.join(",", fragmentt.ingredients), fragmentt.difficulty, fragmentt.page * 15, 15, new SearchRecipesCallback(this));
                break;
            default:
                ToggleHolder holderr = (ToggleHolder) target;
                // The indicator is hidden even when the state does not change.
                LoadingIndicator.hide();
                ToggleState state = holderr.state;
                // The state is updated before the listener runs, so the listener sees the new
                // value, and repeating the same value sends no notification.
                if (state.enabled != enabled) {
                    state.enabled = enabled;
                    ((ToggleListener) state.listener).onToggled(enabled);
                }
                break;
        }
    }
}
