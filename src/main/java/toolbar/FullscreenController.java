package toolbar;

import android.content.Context;

import androidx.appcompat.app.ActionBar;

/**
 * An activity's action bar as the screens drive it: display options, the up button, and hiding
 * it while a page or video runs full screen.
 */
public final class FullscreenController {
    public final ActionBar actionBar;
    /** The toolbar the action bar draws into. */
    public final ToolbarWrapper toolbarWrapper;
    /** True while the app keeps the action bar hidden; updateVisibility applies it. */
    public boolean hidden;

    public FullscreenController(ActionBar actionBar, ToolbarWrapper toolbarWrapper) {
        this.actionBar = actionBar;
        this.toolbarWrapper = toolbarWrapper;
    }

    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }

    public void setDisplayOptions(int options, int mask) {
        actionBar.setDisplayOptions(options, mask);
        toolbarWrapper.displayOptions = actionBar.getDisplayOptions();
        // The screen's own up icon stays in place when the options change.
        if (toolbarWrapper.navIcon != null) {
            actionBar.setHomeAsUpIndicator(toolbarWrapper.navIcon);
        }
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        setDisplayOptions(enabled ? ActionBar.DISPLAY_SHOW_CUSTOM : 0, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        setDisplayOptions(enabled ? ActionBar.DISPLAY_HOME_AS_UP : 0, ActionBar.DISPLAY_HOME_AS_UP);
    }

    public void updateVisibility(boolean fromSystem) {
        if (hidden) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
