/*
 * Callback whose handling of completion and failure is chosen by the kind passed at construction.
 * With kind 0, completion clears the home tabs and the navigation history, unbinds the navigator's
 * host fragment if there is one, and resets the navigator; other kinds do nothing on completion.
 * With kind 3 errors are swallowed, and every other kind passes them to the superclass.
 */
package actions;

import app.navigation.FragmentNavigator;
import app.navigation.HomeTabs;
import app.diet.NavigationFragment;

import com.a2t.a2tlib.tools.SimpleCallback;

public final class LogoutCallback extends SimpleCallback {

    public final int kind;

    public LogoutCallback(int kind) {
        this.kind = kind;
    }

    // No-op handlers.
    private final void ignoreDone() {}

    private final void ignoreCompletion() {}

    private final void ignoreSuccess() {}

    private final void ignoreFinish() {}

    private final void ignoreError(String message, Throwable e) {}

    @Override
    public final void done() {
        switch (kind) {
            case 0: {
                HomeTabs.INSTANCE.clear();
                FragmentNavigator.clearHistory();
                FragmentNavigator navigator = FragmentNavigator.instance;
                NavigationFragment fragment = navigator.host;
                if (fragment != null) {
                    fragment.bind(null);
                }
                navigator.reset();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void error(String message, Throwable e) {
        switch (kind) {
            case 3:
                break;
            default:
                super.error(message, e);
                break;
        }
    }
}
