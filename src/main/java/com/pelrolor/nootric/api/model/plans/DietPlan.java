/*
 * Describes one diet plan as received in JSON. Gson maps each snake_case key named in
 * @SerializedName onto its camelCase field, and @Expose marks the fields that a Gson configured to
 * require it will read and write. The plan carries a nested NutritionistComment and a list of
 * ExampleRecipe objects, and because it is Serializable the whole plan can travel as one object
 * through Java serialization. Getters and setters neither copy nor check values.
 */
package com.pelrolor.nootric.api.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DietPlan implements Serializable
{

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("color_code")
    @Expose
    private String colorCode;
    @SerializedName("secondary_color_code")
    @Expose
    private String secondaryColorCode;
    /**
     * Starts null and stays null when the JSON has no objectives key, so callers must check before
     * iterating. The getter returns this same list object.
     */
    @SerializedName("objectives")
    @Expose
    private List<String> objectives = null;
    /**
     * Java serialization of a plan also serializes this object, so a non-null comment whose class
     * is not Serializable makes serialization throw NotSerializableException.
     */
    @SerializedName("nutritionist_comment")
    @Expose
    private NutritionistComment nutritionistComment;
    /**
     * An Integer rather than a boolean, and null when the key is missing, so unboxing a missing
     * value throws NullPointerException.
     */
    @SerializedName("is_premium_only")
    @Expose
    private Integer isPremiumOnly;
    @SerializedName("example_recipes")
    @Expose
    private List<ExampleRecipe> exampleRecipes = null;
    private String category;

    public String getCategory() {
        return category;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDuration() {
        return duration;
    }

    public List<ExampleRecipe> getExampleRecipes() {
        return exampleRecipes;
    }

    public String getId() {
        return id;
    }

    public Integer getIsPremiumOnly() {
        return isPremiumOnly;
    }

    public NutritionistComment getNutritionistComment() {
        return nutritionistComment;
    }

    public List<String> getObjectives() {
        return objectives;
    }

    public String getPicture() {
        return picture;
    }

    public String getSecondaryColorCode() {
        return secondaryColorCode;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExampleRecipes(List<ExampleRecipe> exampleRecipes) {
        this.exampleRecipes = exampleRecipes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPremiumOnly(Integer isPremiumOnly) {
        this.isPremiumOnly = isPremiumOnly;
    }

    public void setNutritionistComment(NutritionistComment nutritionistComment) {
        this.nutritionistComment = nutritionistComment;
    }

    public void setObjectives(List<String> objectives) {
        this.objectives = objectives;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSecondaryColorCode(String secondaryColorCode) {
        this.secondaryColorCode = secondaryColorCode;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints the lists and the nested comment through their own toString. category is printed
     * without quotes, unlike the other string fields.
     */
    @Override
    public String toString() {
        return "DietPlan{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", picture='" + picture + '\'' +
                ", duration='" + duration + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", colorCode='" + colorCode + '\'' +
                ", secondaryColorCode='" + secondaryColorCode + '\'' +
                ", objectives=" + objectives +
                ", nutritionistComment=" + nutritionistComment +
                ", isPremiumOnly=" + isPremiumOnly +
                ", exampleRecipes=" + exampleRecipes +
                ", category=" + category +
                '}';
    }
}
