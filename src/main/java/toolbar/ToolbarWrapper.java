package toolbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar behind an action bar, with the custom view and up icon the screens put in it.
 * displayOptions mirrors the action bar's options.
 */
public final class ToolbarWrapper {
    public final ActionBar actionBar;
    public final Toolbar toolbar;
    public View customView;
    public Drawable navIcon;
    /** The up icon the toolbar had from the theme. */
    public final Drawable defaultNavIcon;
    public int displayOptions;

    public ToolbarWrapper(ActionBar actionBar, Toolbar toolbar) {
        this.actionBar = actionBar;
        this.toolbar = toolbar;
        this.defaultNavIcon = toolbar.getNavigationIcon();
        this.displayOptions = actionBar.getDisplayOptions();
    }

    /** Shows view in the toolbar while the show-custom display option is set. */
    public void setCustomView(View view) {
        customView = view;
        actionBar.setCustomView(view);
    }
}
