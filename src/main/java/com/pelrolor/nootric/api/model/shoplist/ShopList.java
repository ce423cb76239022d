package com.pelrolor.nootric.api.model.shoplist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The shop list of one diet week: what its meals need, summed up per item. */
public class ShopList {
    @SerializedName("items")
    private List<Ingredient> items;

    public List<Ingredient> getItems() {
        return items;
    }
}
