/*
 * Gson reads a serving's kcal, protein, carb, fat and fiber from keys of the same names. The
 * fields are boxed Integers, so a value missing from the JSON stays null, and callers must check
 * before unboxing.
 */
package com.pelrolor.nootric.api.model.recipes;

import com.google.gson.annotations.SerializedName;

/** Energy (kcal) and macronutrients (grams) of one serving. */
public class NutritionalInfo {
    @SerializedName("kcal")
    private Integer kcal;
    @SerializedName("protein")
    private Integer protein;
    @SerializedName("carb")
    private Integer carb;
    @SerializedName("fat")
    private Integer fat;
    @SerializedName("fiber")
    private Integer fiber;

    public Integer getKcal() {
        return kcal;
    }

    public Integer getProtein() {
        return protein;
    }

    public Integer getCarb() {
        return carb;
    }

    public Integer getFat() {
        return fat;
    }

    public Integer getFiber() {
        return fiber;
    }
}
