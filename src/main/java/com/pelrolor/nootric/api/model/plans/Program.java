package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A paid program and the payment plans it is sold with. */
public class Program {
    @SerializedName("plans")
    private List<Plan> plans;

    public List<Plan> getPlans() {
        return plans;
    }
}
