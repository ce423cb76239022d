package com.pelrolor.nootric.api.model.shoplist;

import android.view.View;

/** Told when an ingredient of the shop list is tapped. */
public interface IngredientClickListener {
    void onItemClick(View view, Ingredient item);
}
