package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The plan list: its categories, and whether a personalized plan is offered too. */
public class PlansGroupsWithPersonalizedFlag {
    @SerializedName("categories")
    private List<PlansGroup> categories;
    @SerializedName("show_personalized_plan")
    private Boolean showPersonalizedPlan;

    public List<PlansGroup> getCategories() {
        return categories;
    }

    public Boolean getShowPersonalizedPlan() {
        return showPersonalizedPlan;
    }
}
