package menus;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;

/** Shows a popup's menu as a dropdown at its anchor view. */
public class MenuPopup extends MenuPopupHelper {
    public final View anchor;

    public MenuPopup(Context context, ActionMenu menu, View anchor) {
        super(context, menu, anchor);
        this.anchor = anchor;
    }

    /** Shows the dropdown, moved by the offsets when useOffsets is set. */
    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        if (useOffsets) {
            tryShow(xOffset, yOffset);
        } else {
            tryShow();
        }
    }
}
