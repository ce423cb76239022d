/*
 * Handles the result of a shop list request for one diet and week. On success it hides the
 * progress bar, shows the fragment's content and marks it loaded. It then stores the items,
 * records the diet and week in Prefs and prefetches the following week. On failure it hides the
 * progress bar and shows the empty group instead.
 */
package app.shoplist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;

import prefs.Prefs;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.api.model.shoplist.ShopList;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class ShopListFetchCallback extends ArgumentCallback {

    public final ProgressBar progressBar;
    public final int dietId;
    public final int weekNumber;
    public final Group emptyGroup;
    public final ShopListFragment fragment;

    public ShopListFetchCallback(ShopListFragment fragment, ProgressBar progressBar, int dietId, int weekNumber, Group emptyGroup) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.dietId = dietId;
        this.weekNumber = weekNumber;
        this.emptyGroup = emptyGroup;
    }

    @Override
    public final void done(Object arg) {
        ShopList shopList = (ShopList) arg;
        progressBar.setVisibility(View.GONE);
        fragment.contentGroup.setVisibility(View.VISIBLE);
        fragment.loaded = true;
        ShopListViewModel model = fragment.viewModel;
        ShopListDatabase database = model.database;
        List<Ingredient> items = shopList.getItems();
        Executor executor = database.getQueryExecutor();
        // Items are stored by ReloadTask mode 1 on the database's query executor, not in this
        // callback.
        ReloadTask task = new ReloadTask(model, items, 1);
        ((Executor) executor).execute(task);
        // ShopListPage.onBackFromRoot() reads these two keys and compares them with the current
        // diet and week to decide whether the stored list is stale.
        Prefs.putInt(dietId, "shoplist_base_diet_id");
        Prefs.putInt(weekNumber, "shoplist_week_number");
        // Prefetch the following week's list
        APIHelper.getInstance().getShopList(dietId, weekNumber + 1, new ViewModelCallback(fragment.viewModel, 1));
    }

    @Override
    public final void error(String errorMessage, Throwable throwable) {
        // The base handling runs first; then the spinner is replaced by the empty group, and
        // contentGroup is left as it was.
        super.error(errorMessage, throwable);
        progressBar.setVisibility(View.GONE);
        emptyGroup.setVisibility(View.VISIBLE);
    }
}
