/*
 * Onboarding step where the user picks an objective from a list. The list is filled from
 * ObjectiveCatalog's items and shown through a ChoiceAdapter whose listener is a CharArrayPool
 * built with this fragment and 2. The id stored under "reg_objective" is the step's value.
 * autoAdvance marks the matching item selected and redraws the list.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

import prefs.Prefs;
import app.choice.ChoiceAdapter;
import app.model.ChoiceItem;
import app.model.OnboardingStepFragment;
import common.CharArrayPool;
import catalog.ObjectiveCatalog;

public class ObjectiveFragment extends OnboardingStepFragment {
    /**
     * This is the same list object the adapter holds, so adding to it and notifying is enough to
     * show new rows. It exists only after onCreateView.
     */
    public ArrayList objectives;
    public RecyclerView recyclerView;
    public ChoiceAdapter adapter;

    public String getScreenName() {
        return "objective";
    }

    @Override
    public boolean canAutoAdvance() {
        // -1 is the default, so any stored id, including 0, allows auto-advance.
        return ((Integer) this.getValue()).intValue() > -1;
    }

    @Override
    public boolean autoAdvance() {
        // objectives and adapter are created in onCreateView, so this has to run after it.
        int objective_id = ((Integer) getValue()).intValue();
        Iterator iterator = this.objectives.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Every item is set, so the items whose value equals the stored id end up selected and
            // all the others cleared. If no item matches, none is selected.
            boolean selected = ((ChoiceItem) item).value == objective_id;
            ((ChoiceItem) item).selected = selected;
        }

        this.adapter.notifyDataSetChanged();

        // The method returns true even when no item matched.
        return true;
    }

    @Override
    public void onShown() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_content = inflater.inflate(2131492996, container, false);

        this.recyclerView = view_content.findViewById(2131297214);
        this.objectives = new ArrayList();

        CharArrayPool objective_listener = new CharArrayPool(this, 2);
        this.adapter = new ChoiceAdapter(this.objectives, objective_listener);

        LinearLayoutManager layout_manager1 = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layout_manager1);
        recyclerView.setAdapter(this.adapter);
        // The catalog items are copied in after the adapter is attached, and the notify call that
        // follows makes the RecyclerView draw them.
        objectives.addAll(ObjectiveCatalog.instance.items);
        this.adapter.notifyDataSetChanged();

        return view_content;
    }

    @Override
    public Object getValue() {
        return Prefs.getInt("reg_objective", -1);
    }
}
