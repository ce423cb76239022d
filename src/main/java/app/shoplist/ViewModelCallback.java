/*
 * Receives API results for the view model in two modes. Mode 0 gets the ingredient type list and
 * hands it to a ConditionsRunnable on the database's query executor. Any other mode gets a
 * ShopList and publishes it on shopList. On failure, mode 1 still runs the base error handling and
 * then publishes an empty ShopList.
 */
package app.shoplist;


import callbacks.ConditionsRunnable;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.model.shoplist.ShopList;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class ViewModelCallback extends ArgumentCallback {

    public final ShopListViewModel viewModel;
    public final int mode;

    public ViewModelCallback(ShopListViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void done(Object arg) {
        switch (mode) {
            case 0:
                List types = (List) arg;
                ShopListDatabase d0 = viewModel.database;
                Executor executor = d0.getQueryExecutor();
                ConditionsRunnable conditionsRunnable = new ConditionsRunnable(21, this, types);
                ((Executor) executor).execute(conditionsRunnable);
                break;

            default:
                ShopList shopList = (ShopList) arg;
                viewModel.shopList.setValue(shopList);
                break;
        }
    }

    @Override
    public void error(String errorMessage, Throwable throwable) {
        switch (mode) {
            case 1:
                super.error(errorMessage, throwable);
                // A non-null value stops ShopListPage.onBackFromRoot() from requesting the next
                // week again, since it only asks while shopList is null.
                viewModel.shopList.setValue(new ShopList());
                break;
            default:
                super.error(errorMessage, throwable);
        }
    }
}
