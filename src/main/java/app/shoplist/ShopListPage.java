/*
 * Hosts ShopListFragment as the root of a navigation stack and checks the stored shop list each
 * time the user returns to that root. onBackFromRoot() refreshes the fragment and reads the diet
 * id and week saved by ShopListFetchCallback. It then either prefetches the next week or clears
 * the view model's list and runs a task on the database's query executor. onPrepareOptionsMenu()
 * keeps the menu so onBackFromRoot() can reapply it, and empties it.
 */
package app.shoplist;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.diet.DietManager;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import prefs.Prefs;
import unnamed.TaskRunnable;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;

import java.util.concurrent.Executor;

public class ShopListPage extends NavigationFragment {

    public ShopListFragment listFragment;
    public Menu menu;

    @Override
    public final StackedFragment createRootFragment() {
        ShopListFragment fragment = new ShopListFragment();
        fragment.setArguments(new Bundle());
        // Kept so onBackFromRoot() can reach the fragment; the field stays null until the root has
        // been created.
        listFragment = fragment;
        return fragment;
    }

    @Override
    public final String getScreenTitle() {
        return "LocalShopList";
    }

    @Override
    public final void onBackFromRoot() {
        ShopListFragment fragment = listFragment;
        fragment.updateButtonVisibility();
        fragment.updateTexts();
        Integer defaultValue = -1;
        int baseDietId = Prefs.getInt("shoplist_base_diet_id", defaultValue);
        int baseDietWeekNumber = Prefs.getInt("shoplist_week_number", defaultValue);
        int currentDietId = DietManager.getDietId();
        int currentWeekNumber = Prefs.getInt("current_diet_week_number", defaultValue);
        View sGroup = fragment.contentGroup;
        // Example: stored diet 5 week 3 against current diet 5 week 4 is stale, while current week
        // 2 is not. With nothing stored both keys read -1, so any current diet id other than -1
        // counts as stale.
        boolean stale = currentDietId != baseDietId || currentWeekNumber > baseDietWeekNumber;
        // Requests the week after the stored one only while the stored list is current, content is
        // visible and shopList.d() is null.
        if (!stale && (sGroup != null && sGroup.getVisibility() == View.VISIBLE) && fragment.viewModel.shopList.getValue() == null) {
            APIHelper.getInstance().getShopList(baseDietId, baseDietWeekNumber + 1, new ViewModelCallback(fragment.viewModel, 1));
        }
        // The stored list belongs to another diet or an earlier week
        if (stale) {
            ShopListViewModel model = fragment.viewModel;
            model.shopList.setValue(null);
            Executor executor = model.database.getQueryExecutor();
            TaskRunnable taskRunnable = new TaskRunnable(model, 23);
            executor.execute(taskRunnable);
        }
        onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean hasBackButton() {
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public final int getTitleResId() {
        return R.string.menu_shop;
    }
}
