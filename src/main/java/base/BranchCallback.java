package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import toolbar.FullscreenController;
import toolbar.ToolbarWrapper;

/**
 * Base of the app's activities. SplashScreenActivity and HomeActivity hand themselves to the
 * Branch session start (d_2.j) as the activity the session belongs to. Screens reach their action
 * bar and its toolbar through getFullscreenController().
 */
public class BranchCallback extends AppCompatActivity {
    private FullscreenController fullscreenController;

    /**
     * The controller of this activity's action bar, made on first use. Null when the theme gives
     * the window no action bar.
     */
    public FullscreenController getFullscreenController() {
        ActionBar actionBar = getSupportActionBar();
        Toolbar toolbar = findViewById(androidx.appcompat.R.id.action_bar);
        if (actionBar == null || toolbar == null) {
            return null;
        }
        if (fullscreenController == null || fullscreenController.actionBar != actionBar) {
            fullscreenController = new FullscreenController(actionBar, new ToolbarWrapper(actionBar, toolbar));
        }
        return fullscreenController;
    }
}
