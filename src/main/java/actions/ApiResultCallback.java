/*
 * Routes an asynchronous result by the kind given at construction. Kind 0 expects a List: it logs
 * it and hands it, with the GamingOperationDatabase Room instance, to a ConditionsRunnable. Every
 * other kind only casts the result to User.
 */
package actions;

import androidx.room.RoomDatabase;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.gamingdb.GamingOperationDatabase;

import java.util.concurrent.Executor;
import callbacks.ConditionsRunnable;

import java.util.List;

import timber.log.Timber;

public final class ApiResultCallback extends ArgumentCallback {
    public final int kind;

    public ApiResultCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void done(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                Timber.d("Gaming operations List from API: %s", list);
                RoomDatabase shopListDao = GamingOperationDatabase.getInstance(NootricApplication.instance);
                ((Executor) shopListDao.getQueryExecutor()).execute(new ConditionsRunnable(13, shopListDao, list));
                return;
            case 1:
                User user = (User) obj;
                return;
            default:
                User user2 = (User) obj;
                return;
        }
    }
}
