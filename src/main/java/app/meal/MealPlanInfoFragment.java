/*
 * Shows a fixed list of meal plan color entries in a vertical RecyclerView and records the screen
 * view each time the view is created. Each entry pairs a drawable, two string resources, a light
 * hex color and a darker hex color. The list is rebuilt on every onCreateView.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ContentAdapter;

import com.pelrolor.nootric.NootricApplication;

import java.util.ArrayList;

import models.ColorPlanItem;

public class MealPlanInfoFragment extends app.diet.StackedFragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(2131492974, container, false);

        recyclerView = view.findViewById(2131297072);

        // Insertion order here is the display order. The last entry reuses the same color pair as
        // the second.
        ArrayList<ColorPlanItem> items = new ArrayList<>();
        items.add(new ColorPlanItem(2131165527, 2131886538, 2131886548, "#d4ecff", "#82bde9"));
        items.add(new ColorPlanItem(2131165526, 2131886528, 2131886539, "#fffae7", "#e8d28c"));
        items.add(new ColorPlanItem(2131165521, 2131886530, 2131886541, "#f0dcc8", "#bc9570"));
        items.add(new ColorPlanItem(2131165523, 2131886533, 2131886544, "#ffecce", "#e3b877"));
        items.add(new ColorPlanItem(2131165520, 2131886529, 2131886540, "#fdf1dd", "#cfa67c"));
        items.add(new ColorPlanItem(2131165528, 2131886531, 2131886542, "#ffe2ff", "#de89e8"));
        items.add(new ColorPlanItem(2131165524, 2131886534, 2131886545, "#fadbc7", "#ce9c71"));
        items.add(new ColorPlanItem(2131165522, 2131886532, 2131886543, "#ffd9d9", "#e26868"));
        items.add(new ColorPlanItem(2131165525, 2131886536, 2131886547, "#e4ffd1", "#75c441"));
        items.add(new ColorPlanItem(2131165515, 2131886535, 2131886546, "#fffae7", "#e8d28c"));

        FragmentActivity activity = getActivity();
        // getActivity returns null when the fragment is detached, and the adapter would then
        // receive that null.
        ContentAdapter contentAdapter = new ContentAdapter(activity, items, 4);
        recyclerView.setAdapter(contentAdapter);
        RecyclerView recyclerV = recyclerView;
        // A RecyclerView lays nothing out until it has a layout manager, so both this manager and
        // the adapter must be set before items show.
        recyclerV.setLayoutManager(new LinearLayoutManager(getActivity()));

        // onCreateView runs again when the fragment comes back from the back stack, so each return
        // is tracked again.
        NootricApplication.trackScreen("MyMealPlanInfo");
        return view;
    }
}
