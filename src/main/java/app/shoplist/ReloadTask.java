package app.shoplist;

import app.deeplink.DeepLinkCallback;
import app.deeplink.IngredientDao;

import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.List;

import s1.x_2;

/**
 * Both modes differ only in the mode given to DeepLinkCallback. ShopListFetchCallback queues mode
 * 1 on the executor from database.k().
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
                DeepLinkCallback deepLinkCallback = new DeepLinkCallback(dao, items, 0);
                com.bumptech.glide.e_2.R((x_2) dao.database, false, true, deepLinkCallback);
                break;
            default:
                ShopListDatabase db = viewModel.database;
                IngredientDao d = db.ingredientDao();
                deepLinkCallback = new DeepLinkCallback(d, items, 1);
                com.bumptech.glide.e_2.R((x_2) d.database, false, true, deepLinkCallback);
                break;
        }
    }
}
