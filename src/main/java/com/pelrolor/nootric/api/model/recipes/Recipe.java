/*
 * Maps one backend recipe through Gson. The flat fields from id to slug describe it, while
 * nutritionalInfo, formattedPreparation and shopItems hold nested objects and a list. Primitive
 * fields are 0 or false when the JSON lacks them, and object fields stay null. favourite is
 * transient, so it never comes from the JSON and is set on the device through setFavourite.
 */
package com.pelrolor.nootric.api.model.recipes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A recipe as the backend sends it. Bookmarked recipes are kept in the recipe database's
 * recipe_table, whose columns are the fields from recipeDatabaseId to slug; the details below
 * them and the favourite flag are not stored there.
 */
public class Recipe {
    public int recipeDatabaseId;
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("duration_minutes")
    public int durationMinutes;
    @SerializedName("dificulty")
    public String dificulty;
    @SerializedName("preparation")
    public String preparation;
    @SerializedName("access_level_id")
    public int accessLevelId;
    @SerializedName("num_people")
    public double numPeople;
    @SerializedName("promo")
    public boolean promo;
    @SerializedName("slug")
    public String slug;

    @SerializedName("nutritional_info")
    public NutritionalInfo nutritionalInfo;
    @SerializedName("formatted_preparation")
    public FormattedPreparation formattedPreparation;
    @SerializedName("shop_items")
    public List<ShopItem> shopItems;
    /**
     * Gson skips transient fields, so a recipe parsed from the API always starts with favourite
     * false until setFavourite marks it.
     */
    public transient boolean favourite;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getDificulty() {
        return dificulty;
    }

    public int getAccessLevelId() {
        return accessLevelId;
    }

    public double getNumPeople() {
        return numPeople;
    }

    public NutritionalInfo getNutritionalInfo() {
        return nutritionalInfo;
    }

    public FormattedPreparation getFormattedPreparation() {
        return formattedPreparation;
    }

    public List<ShopItem> getShopItems() {
        return shopItems;
    }

    /**
     * Reflects only what the device has set. It is not part of recipe_table, so whoever loads a
     * bookmarked recipe must set it again.
     */
    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
