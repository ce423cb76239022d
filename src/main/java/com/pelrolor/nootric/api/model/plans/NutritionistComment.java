/*
 * Holds the nutritionist's name, title, comment text and picture for a diet plan. Gson fills each
 * field from the JSON key in its @SerializedName, and callers only read them, since the class has
 * getters and no setters.
 */
package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The nutritionist's word on a diet plan. Serializable, as DietPlan is. */
public class NutritionistComment implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("comment")
    private String comment;
    @SerializedName("picture")
    private String picture;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public String getPicture() {
        return picture;
    }
}
