package widgets;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import menus.ActionMenu;
import menus.MenuPopup;

/**
 * A popup menu anchored to a view: the menu, the helper that shows it, and the listener told of
 * the chosen item.
 */
public final class SpotlightListener implements MenuBuilder.Callback {
    public final ActionMenu menu;
    public final MenuPopup helper;
    public PopupMenu.OnMenuItemClickListener listener;

    public SpotlightListener(Context context, View anchor) {
        menu = new ActionMenu(context);
        menu.setCallback(this);
        helper = new MenuPopup(context, menu, anchor);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuBuilder builder, @NonNull MenuItem item) {
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(@NonNull MenuBuilder builder) {
    }
}
