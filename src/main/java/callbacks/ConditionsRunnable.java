package callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import androidx.room.util.DBUtil;

import app.bluetooth.ui.ConnectingFragment;
import app.bluetooth.ui.ScanFragment;
import app.diet.UserSession;
import app.registration.ConditionsCallback;
import app.shoplist.ShopListViewModel;
import app.shoplist.ViewModelCallback;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.gamingdb.GamingOperationDatabase;

import dao.UserDao;

import java.util.List;

import unnamed.CaseDispatchFunction;

/**
 * Runs one posted action picked by kind; first and second are cast to what that kind expects.
 * The kinds here are the local database writes, the group conditions' display, the sensor's
 * connection and the home's deep link.
 */
public final class ConditionsRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConditionsRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                // The link the home was opened with goes to the router (first is the home).
                NootricApplication.handleDeepLink((Activity) first, (Uri) second, false);
                break;
            case 13: {
                // The operations fetched from the API replace the stored ones.
                GamingOperationDatabase database = (GamingOperationDatabase) first;
                DBUtil.performBlocking(database, false, true, new CaseDispatchFunction(6));
                database.gamingOperationDao().insertAll((List) second);
                break;
            }
            case 17:
                // A meal photo's upload failed: its progress dialog goes (second is the activity).
                ProgressDialogFactory.dismiss((ProgressDialog) first);
                break;
            case 20: {
                // A tap on a shop list item toggles its check. The shown item stays as it is, so
                // the list sees the changed row when it is read again.
                Ingredient item = ((Ingredient) second).toggled();
                ((ShopListViewModel) first).database.ingredientDao().update(item);
                break;
            }
            case 18:
                // The group's data-sharing conditions are shown on the consent page.
                ((ConditionsCallback) first).fragment.showConditions(((APIResponses.ConditionsConfig) second).data_exchange_conditions);
                break;
            case 21:
                ((ViewModelCallback) first).viewModel.database.ingredientTypeDao().insertAll((List) second);
                break;
            case 22: {
                // The sensor connected while the scan list still held the callback: the connecting
                // screen shown over the list goes on from there.
                Fragment screen = ((ScanFragment) first).getChildFragmentManager().findFragmentById(R.id.overlayView);
                if (screen instanceof ConnectingFragment) {
                    ((ConnectingFragment) screen).onDeviceConnected((BluetoothDevice) second);
                }
                break;
            }
            case 24:
                ((UserDao) second).insert(((UserSession) first).user);
                break;
        }
    }
}
