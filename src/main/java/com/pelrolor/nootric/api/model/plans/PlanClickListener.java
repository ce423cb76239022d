package com.pelrolor.nootric.api.model.plans;

import android.view.View;

/** Told when a plan of a list is tapped. */
public interface PlanClickListener {
    void onItemClick(View view, DietPlan item);
}
