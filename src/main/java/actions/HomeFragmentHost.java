package actions;

import android.os.Bundle;

import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import prefs.Prefs;

public class HomeFragmentHost extends NavigationFragment {
    public HomeFragment homeFragment;

    @Override // app.diet.NavigationFragment
    public final StackedFragment createRootFragment() {
        HomeFragment homeFrag = new HomeFragment();
        homeFrag.setArguments(new Bundle());
        // Kept so back navigation and stack reset can reach the root. It stays null until the root
        // is created.
        this.homeFragment = homeFrag;
        return homeFrag;
    }

    /**
     * Asks for the home tab to be rebuilt from its root at its next refresh (after a
     * questionnaire); works on any instance, attached or not.
     */
    public final void reload() {
        Prefs.putBoolean("reload_home", true);
    }

    @Override // app.diet.NavigationFragment
    public final String getScreenTitle() {
        return "Home";
    }

    @Override // app.diet.NavigationFragment
    public final boolean hasBackButton() {
        return false;
    }

    @Override // app.diet.NavigationFragment
    public final int getTitleResId() {
        return 0;
    }

    @Override // app.diet.NavigationFragment
    public final void onBackFromRoot() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            // Returning to the root reloads the home view.
            homeFragment.loadView();
        }
    }

    @Override // app.diet.NavigationFragment
    public final void resetStack() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            // Cleared before the base reset so the root HomeFragment is treated as not loaded.
            homeFragment.loaded = false;
        }
        super.resetStack();
    }
}
