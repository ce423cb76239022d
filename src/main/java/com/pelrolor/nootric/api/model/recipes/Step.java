package com.pelrolor.nootric.api.model.recipes;

import com.google.gson.annotations.SerializedName;

/** One step of a recipe's preparation; an unordered step shows a bullet instead of its number. */
public class Step {
    @SerializedName("number")
    private Integer number;
    @SerializedName("description")
    private String description;
    @SerializedName("ordered")
    private Boolean ordered;

    public Integer getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public Boolean isOrdered() {
        return ordered;
    }
}
