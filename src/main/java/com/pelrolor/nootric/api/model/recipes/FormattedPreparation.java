package com.pelrolor.nootric.api.model.recipes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A recipe's preparation: HTML before and after its steps, and the steps. */
public class FormattedPreparation {
    @SerializedName("pre_steps")
    private String preSteps;
    @SerializedName("steps")
    private List<Step> steps;
    @SerializedName("post_steps")
    private String postSteps;

    public String getPreSteps() {
        return preSteps;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public String getPostSteps() {
        return postSteps;
    }
}
