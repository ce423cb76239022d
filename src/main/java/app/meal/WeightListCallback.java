/*
 * Receives the user's weights and puts them into the history list through a BiometricsAdapter,
 * whose row actions go to a DietState built over the same list.
 */
package app.meal;

import android.widget.ListView;

import app.choice.BiometricsAdapter;

import com.a2t.a2tlib.tools.ArgumentCallback;

import java.util.List;

import timber.log.Timber;

public final class WeightListCallback extends ArgumentCallback {
    public final WeightHistoryFragment fragment;
    public final ListView listView;
    /** The same list, as the delete callback reads it. */
    public final ListView list;

    public WeightListCallback(WeightHistoryFragment weighthistoryfragment, ListView listview) {
        this.fragment = weighthistoryfragment;
        this.listView = listview;
        this.list = listview;
    }

    @Override
    public final void done(Object obj) {
        List list = (List)obj;
        ListView listview = listView;
        Boolean boolean1 = Boolean.TRUE;
        // Giving one list to both the adapter and DietState lets the reference callback edit
        // entries and then just call notifyDataSetChanged.
        BiometricsAdapter biometricsadapter = new BiometricsAdapter(fragment.getActivity(), list, null, boolean1, new DietState(this, list));
        listview.setAdapter(biometricsadapter);
    }

    @Override
    public final void error(String s, Throwable throwable) {
        Timber.e(throwable, "Error loading diets - message", new Object[0]);
    }
}
