package menus;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/** The menu of a row's popup (appcompat's menu model). */
public class ActionMenu extends MenuBuilder {
    public ActionMenu(Context context) {
        super(context);
    }
}
