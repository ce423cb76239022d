/*
 * Carries one plan category as Gson reads it: an id, a name, two colour codes and the category's
 * diet plans. Each field is bound to its JSON key and is read only through its getter.
 */
package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A category of diet plans with its colours; its plans come under "diet_plans". */
public class PlansGroup {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("color_code")
    private String colorCode;
    @SerializedName("secondary_color_code")
    private String secondaryColorCode;
    /**
     * The annotation is what ties this field to the "diet_plans" key, since the Java name differs.
     * The list stays null when the JSON has no such key.
     */
    @SerializedName("diet_plans")
    private List<DietPlan> selneLia;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getSecondaryColorCode() {
        return secondaryColorCode;
    }

    public List<DietPlan> getSelneLia() {
        return selneLia;
    }
}
