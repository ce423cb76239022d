/*
 * Refreshes the navigator's current fragment first. Then mode 0 clears the reload_home flag, and
 * any other mode tracks a screen view for the current host, if there is one.
 */
package actions;

import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;
import prefs.Prefs;

import com.pelrolor.nootric.NootricApplication;

public final class ReloadHomeTask implements Runnable {
    public final int mode;

    public ReloadHomeTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        FragmentNavigator navigator = FragmentNavigator.INSTANCE;
        navigator.refreshCurrentFragment();
        HomeTabs tabs = HomeTabs.INSTANCE;
        if (mode != 0) {
            NavigationFragment host = navigator.host;
            if (host != null) {
                NootricApplication.trackScreenView(host.getScreenTitle(), null, false);
            }
            return;
        }
        Prefs.putBoolean("reload_home", false);
    }
}
