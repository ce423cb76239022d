package com.pelrolor.nootric.api.model.shoplist;

import com.google.gson.annotations.SerializedName;

/** A section of the shop list (fruit, fish, ...); kept in the shop list database's ingredient_type_table. */
public class IngredientType {
    @SerializedName("id")
    private String id;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private String icon;

    public IngredientType() {
    }

    public IngredientType(String id, String description, String icon) {
        this.id = id;
        this.description = description;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
