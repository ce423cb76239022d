/*
 * Routes navigation requests to the NavigationFragment stored in host. Each instance method that
 * uses host returns early while it is null, so nothing happens until a fragment registers itself.
 * Reloads are deferred through two preference flags: requestHomeAndRecipeReload sets reload_home
 * and reload_recipe, and refreshCurrentFragment later checks them to decide between rebuilding the
 * stack and simply returning to the root.
 */
package app.navigation;

import android.os.Bundle;

import app.callbacks.MealPlanFragment;

import com.pelrolor.nootric.home.HomeActivity;

import actions.HomeFragmentHost;

import app.recipes.ui.RecipeDetailFragment;
import app.recipes.ui.RecipeFragment;

import app.diet.NavigationFragment;

import prefs.Prefs;

/**
 * Singleton that manages navigation between child fragments within NavigationFragment.
 */

public final class FragmentNavigator {
    public static final FragmentNavigator INSTANCE = new FragmentNavigator();
    /** The same instance, under the name most callers use. */
    public static final FragmentNavigator instance = INSTANCE;

    /**
     * Set from outside this class. Every navigation call acts on whatever fragment it holds at
     * that moment.
     */
    public NavigationFragment host;

    /**
     * A HomeFragmentHost with reload_home set, or a RecipeFragment with reload_recipe set, gets a
     * full resetStack. Any other case, including flags that are unset (they default to false),
     * only goes back to the root. The flags are read here but not cleared.
     */
    public final void refreshCurrentFragment() {
        NavigationFragment host = this.host;
        if (host == null) return;

        if (host instanceof HomeFragmentHost) {
            if (Prefs.getBoolean("reload_home", false)) {
                host.resetStack();
                return;
            }
        }
        if (host instanceof RecipeFragment) {
            if (Prefs.getBoolean("reload_recipe", false)) {
                host.resetStack();
                return;
            }
        }
        host.onBackFromRoot();
    }

    public final void reloadCurrentFragment() {
        NavigationFragment host = this.host;
        if (host != null) {
            host.resetStack();
        }
    }

    public static FragmentNavigator getInstance() {
        return INSTANCE;
    }

    /** Rebuilds the current tab from its root (LogoutCallback 0, after a diet change). */
    public final void reset() {
        reloadCurrentFragment();
    }

    /** Asks home and recipes to rebuild from their roots (LogoutCallback 0). */
    public static void clearHistory() {
        requestHomeAndRecipeReload();
    }

    public final void setTitle(String title) {
        NavigationFragment host = this.host;
        if (host == null) return;
        host.title = title;
        // The cast assumes the host lives in a HomeActivity. getActivity returns null while the
        // fragment is detached, so the toolbar update is skipped then, but the title is still
        // stored on host.
        HomeActivity activity = (HomeActivity) host.getActivity();
        if (activity != null) {
            activity.setToolbarTitle(title);
        }
    }

    public static void requestHomeAndRecipeReload() {
        Prefs.saveBoolean("reload_home", true);
        Prefs.saveBoolean("reload_recipe", true);
    }

    public final void showMealPlan(boolean showNext) {
        NavigationFragment host = this.host;
        if (host == null) return;
        // The flag reaches MealPlanFragment as its next_week argument, and the fragment is pushed
        // under the tag mealplan.
        MealPlanFragment fragment = new MealPlanFragment();
        Bundle args = new Bundle();
        args.putBoolean("next_week", showNext);
        fragment.setArguments(args);
        host.showFragment(fragment, "mealplan");
    }

    /** showMealPlan as the deep links call it, on the class. */
    public static void showMealPlan(Boolean showNext) {
        // Unboxing throws NullPointerException when showNext is null.
        INSTANCE.showMealPlan(showNext.booleanValue());
    }

    public final void showRecipeDetail(int recipeId) {
        NavigationFragment host = this.host;
        if (host == null) return;
        Bundle args = new Bundle();
        // The detail screen receives the id as its recipe_id argument.
        args.putInt("recipe_id", recipeId);
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setArguments(args);
        host.showFragment(fragment, "recipedetail");
    }
}
