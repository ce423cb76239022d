/*
 * Reuses the registration objective step's layout but shows its objectives through a ChoiceAdapter
 * whose actions go to an ActionHandler for this activity.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.choice.ChoiceAdapter;
import app.registration.ObjectiveFragment;
import handlers.ActionHandler;

public class RecyclerListFragment extends ObjectiveFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();
        // The adapter field is reassigned after super.onCreateView, so whatever adapter the parent
        // set up is replaced.
        adapter = new ChoiceAdapter(objectives, new ActionHandler(activity, 26));
        this.recyclerView.setAdapter(adapter);
        adapter.refresh();
        return v;
    }
}
