/*
 * Toolbar helpers for activities that use a custom title view. setupToolbar installs that view and
 * the navigation icon, and setToolbarTitle writes into it, so setupToolbar must run first. Both
 * methods do nothing when getFullscreenController returns null.
 */
package app.meal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.a2t.a2tlib.R;
import com.a2t.a2tlib.tools.StringUtils;

import base.BranchCallback;
import toolbar.FullscreenController;
import toolbar.ToolbarWrapper;

public abstract class ToolbarBaseActivity extends BranchCallback {
    /**
     * An empty title is skipped and leaves the current text in place.
     */
    public final void setToolbarTitle(String str) {
        if (StringUtils.isNotEmpty(str)) {
            FullscreenController controller = getFullscreenController();
            if (controller != null) {
                // Long titles are cut to 31 characters plus an ellipsis
                if (str.length() > 31) {
                    // A 40-character title becomes its first 31 characters plus "…", 32 characters
                    // in all, while a title of exactly 31 characters is kept whole.
                    str = str.substring(0, 31) + "…";
                }
                ((TextView) ((ToolbarWrapper) controller.toolbarWrapper).customView.findViewById(R.id.action_bar_title)).setText(str);
            }
        }
    }

    /**
     * The override has an empty body and no super call, so the inherited saving of instance state
     * does not run.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
    }

    public final void setupToolbar() {
        FullscreenController controller = getFullscreenController();
        if (controller != null) {
            controller.setDisplayOptions(16, 16);
            // The view is inflated with the toolbar as its parent but is not attached, and
            // setCustomView then adds it.
            View view = LayoutInflater.from(controller.getThemedContext()).inflate(2131492892, ((ToolbarWrapper) controller.toolbarWrapper).toolbar, false);
            ((ToolbarWrapper) controller.toolbarWrapper).setCustomView(view);
            controller.setDisplayHomeAsUpEnabled(true);
            controller.toolbarWrapper.getClass();
            ToolbarWrapper wrapper = (ToolbarWrapper) controller.toolbarWrapper;
            // The icon is stored on the wrapper even when it is not shown. It appears only if the
            // 4 flag is set in displayOptions, and a null drawable falls back to defaultNavIcon.
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(wrapper.toolbar.getContext(), 2131165622);
            wrapper.navIcon = drawable;
            Toolbar toolbar = wrapper.toolbar;
            if ((wrapper.displayOptions & 4) != 0) {
                toolbar.setNavigationIcon(drawable == null ? wrapper.defaultNavIcon : drawable);
            } else {
                toolbar.setNavigationIcon((Drawable) null);
            }
        }
    }
}
