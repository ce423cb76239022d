/*
 * Bridges row actions from the weight list adapter to the API. Each action creates a progress
 * dialog, then calls APIHelper with a callback holding this object, the tapped entry and the
 * dialog, so the callback can update the shared list and dismiss the dialog.
 */
package app.meal;

import android.app.ProgressDialog;

import app.choice.FollowUpListener;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import java.util.List;

public final class DietState implements FollowUpListener {
    /**
     * This is the same list instance the adapter shows, so callbacks that edit its entries change
     * what the list displays.
     */
    public final List diets;
    public final WeightListCallback owner;

    public DietState(WeightListCallback weightlistcallback, List list) {
        owner = weightlistcallback;
        diets = list;
    }

    @Override
    public final void deleteWeight(APIResponses.FollowUpElement followupelement) {
        WeightListCallback weightlistcallback = owner;
        ProgressDialog dialog = ProgressDialogFactory.createIndeterminated(weightlistcallback.fragment.getActivity(), 2131886361, 0, true, false);
        APIHelper.getInstance().deleteWeight(followupelement.id, new FollowUpRemoveCallback(this, followupelement, dialog));
    }

    @Override
    public final void markAsReference(APIResponses.FollowUpElement followupelement) {
        WeightListCallback weightlistcallback = owner;
        ProgressDialog dialog = ProgressDialogFactory.createIndeterminated(weightlistcallback.fragment.getActivity(), 2131886361, 0, true, false);
        // The entry id is a string; a non-numeric id makes parseInt throw before any request is
        // sent.
        APIHelper.getInstance().markWeightAsReference(Integer.parseInt(followupelement.id), new WeightReferenceCallback(this, followupelement, dialog));
    }
}
