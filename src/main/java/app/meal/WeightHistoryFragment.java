/*
 * Shows the weight history screen. It records the screen view on creation, inflates a list and
 * requests the weights, and WeightListCallback fills the list once they arrive.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.diet.StackedFragment;
import app.navigation.FragmentNavigator;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;

public class WeightHistoryFragment extends StackedFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NootricApplication.trackScreen("HistoryWeight");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(2131492963, viewgroup, false);
        ListView listview = (ListView) view.findViewById(2131296711);
        // The request is asynchronous, so the view is returned with an empty list and the callback
        // attaches the adapter later.
        APIHelper.getInstance().getWeights(new WeightListCallback(this, listview));
        String s = getString(2131886689);
        FragmentNavigator.INSTANCE.setTitle(s);
        return view;
    }
}
