package app.callbacks;

import android.widget.Toast;

import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.R;

import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;

/**
 * The end of starting a diet again from the history: the app goes back to the first tab, with
 * home and recipes reloaded for the new diet.
 */
public final class DietState extends SimpleCallback {

    @Override
    public void done() {
        FragmentNavigator.requestHomeAndRecipeReload();
        FragmentNavigator.INSTANCE.reloadCurrentFragment();
        HomeTabs.INSTANCE.resetToFirstTab();
    }

    @Override
    public void error(String message, Throwable throwable) {
        super.error(message, throwable);
        NavigationFragment host = FragmentNavigator.INSTANCE.host;
        if (host != null && host.getActivity() != null) {
            Toast.makeText(host.getActivity(), R.string.error_something_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
