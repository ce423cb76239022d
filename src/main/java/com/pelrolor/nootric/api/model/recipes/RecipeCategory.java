package com.pelrolor.nootric.api.model.recipes;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the recipe screen: a title and the filters (plate type, tags, duration, difficulty)
 * whose search results it shows in recipeList. Id 0 is the row of bookmarked recipes.
 */
public class RecipeCategory {
    public int id;
    public String title;
    public Integer plate_type;
    public String tags;
    public Integer duration;
    public String difficulty;
    /** Empty until the category's search answers. */
    public List<Recipe> recipeList = new ArrayList<>();
}
