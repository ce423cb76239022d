/*
 * After a successful save, asks FragmentNavigator to reload home and recipes, reloads the current
 * fragment and returns HomeTabs to its first tab, in that order.
 */
package app.callbacks;

import com.a2t.a2tlib.tools.SimpleCallback;

import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;

public final class ReloadAfterSaveCallback extends SimpleCallback {

    @Override
    public void done() {
        FragmentNavigator.requestHomeAndRecipeReload();
        FragmentNavigator.INSTANCE.reloadCurrentFragment();
        HomeTabs.INSTANCE.resetToFirstTab();
    }
}
