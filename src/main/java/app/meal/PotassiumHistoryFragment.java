/*
 * Requests the signed-in user's potassium history and leaves it to BiometricsHistoryCallback to
 * fill the list when the result arrives. It also sets the home tab title, and onCreate records the
 * screen view.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.diet.StackedFragment;
import app.diet.UserSession;
import app.navigation.HomeTabs;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.User;

public class PotassiumHistoryFragment extends StackedFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492962, container, false);
        // A user must already be loaded: reading user_id from a null user throws.
        User user = UserSession.instance.user;
        ListView historyList = view.findViewById(2131296711);

        APIHelper apiHelper = APIHelper.getInstance();
        Integer userId = user.user_id;
        // The callback holds this fragment and this view's list, so results fill the list of the
        // view created here.
        apiHelper.getBiometricsHistory(userId, "potassium", new BiometricsHistoryCallback(this, historyList));

        String name = getString(2131886681);
        HomeTabs.INSTANCE.setTitle$app_prodRelease(name);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NootricApplication.trackScreen("HistoryPotassium");
    }
}
