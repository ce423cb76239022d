/*
 * Shows the premium trial screen: a horizontal list of testimonies fetched from the API, a tab
 * layout, and buttons to continue or to see plans. The tab listener, scroll listener, back button
 * and API callback are all dispatcher objects, each tagged with an action number and given this
 * activity. They reach the public fields, such as items, adapter and layoutManager, through that
 * reference.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;
import app.callbacks.TaskCallback;

import com.pelrolor.nootric.api.APIHelper;
import com.google.android.material.tabs.TabLayout;

import app.carousel.ScrollDispatcher;

import java.util.ArrayList;

import app.tabs.TabListener;

import app.meal.ToolbarBaseActivity;

import app.adapters.ItemsAdapter;

import analytics.Analytics;

public class MealActionFreeActivity extends ToolbarBaseActivity {

    public TabLayout tabLayout;
    public LinearLayoutManager layoutManager;
    public ItemsAdapter adapter;
    /**
     * The adapter is built with this same list object.
     */
    public ArrayList items;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_plan);

        recyclerView = findViewById(R.id.rv_recycler_view);
        tabLayout = findViewById(R.id.trial_tab_layout);

        items = new ArrayList<>();
        adapter = new ItemsAdapter(items);

        // The third argument, false, means the list is not reversed, so items run left to right.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        findViewById(R.id.trial_back_button).setOnClickListener(new ClickDispatcher
                (this, 16));

        // Testimonies arrive asynchronously through TaskCallback action 16. Until then the list
        // stays empty.
        APIHelper.getInstance().getTestimonies(4, 1, new TaskCallback(this,
                16));

        tabLayout.addOnTabSelectedListener(new TabListener(this, 2));

        recyclerView.addOnScrollListener(new ScrollDispatcher(this, 3));

        Analytics.logScreen(null, "Premium Alert");

    }

    /**
     * The single View parameter fits the signature Android uses for layout android:onClick
     * handlers.
     */
    public void onContinue(View view) {
        finish();
    }

    public void onSeePlans(View view) {
        // The plans fragment ignores the extras bundle, so null is accepted here. This screen then
        // finishes, so back from the plans container does not return to the trial screen.
        NootricApplication.openFragmentContainer(this, "PlansFragment",
                null);
        finish();

    }

}
