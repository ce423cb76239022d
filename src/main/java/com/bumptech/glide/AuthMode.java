package com.bumptech.glide;

import android.preference.PreferenceManager;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;

import java.util.ArrayList;

/**
 * The app's login method (Google, an external group login, ...), which the session stores and
 * reports, and the read of a stored login credential.
 */
public abstract class AuthMode {
    /** A stored credential ("__USERNAME__", "__PASSWORD__", "google_id", "google_token"), or null. */
    public static String l(String key) {
        return PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).getString(key, null);
    }

    /**
     * The fixed recipe categories of the recipes tab, a new list on each call (its holders add the
     * bookmarks row and the found recipes to it): each searches by the filters it sets.
     */
    public static ArrayList<RecipeCategory> o() {
        ArrayList<RecipeCategory> list = new ArrayList<>();
        list.add(category(1, R.string.recipe_category_breakfast, null, "breakfast", null, null));
        list.add(category(2, R.string.recipe_category_quick, null, null, 10, null));
        list.add(category(3, R.string.recipe_category_vegetarian, null, "vegetarian,vegan", null, null));
        list.add(category(4, R.string.recipe_category_main, 2, null, null, null));
        list.add(category(5, R.string.recipe_category_easy, null, null, null, "easy"));
        return list;
    }

    private static RecipeCategory category(int id, int title, Integer plateType, String tags, Integer duration, String difficulty) {
        RecipeCategory category = new RecipeCategory();
        category.id = id;
        category.title = NootricApplication.instance.getString(title);
        category.plate_type = plateType;
        category.tags = tags;
        category.duration = duration;
        category.difficulty = difficulty;
        return category;
    }
}
