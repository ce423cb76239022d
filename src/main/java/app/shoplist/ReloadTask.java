package app.shoplist;

import app.deeplink.IngredientDao;

import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.List;

/**
 * Mode 0 replaces the stored items with the given ones, any other mode adds them.
 * ShopListFetchCallback queues mode 1 on the database's query executor.
 */
public final class ReloadTask implements Runnable {

    public final List items;
    public final int mode;
    public final ShopListViewModel viewModel;

    public ReloadTask(ShopListViewModel viewModel, List items, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ShopListDatabase database = viewModel.database;
                IngredientDao dao = database.ingredientDao();
                dao.replaceAll(items);
                break;
            default:
                ShopListDatabase db = viewModel.database;
                IngredientDao d = db.ingredientDao();
                d.insertAll(items);
                break;
        }
    }
}
