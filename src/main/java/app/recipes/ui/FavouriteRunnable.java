package app.recipes.ui;

import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;

/**
 * Bookmarks a recipe or removes its bookmark in the recipe database. Modes 0 and 2 remove it (the
 * recipe is a favourite already), modes 1 and 3 store it.
 */
public final class FavouriteRunnable implements Runnable {
    public final RecipeDatabase database;
    public final Recipe recipe;
    public final int mode;

    public FavouriteRunnable(RecipeDatabase database, Recipe recipe, int mode) {
        this.database = database;
        this.recipe = recipe;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            case 2:
                database.recipeDao().deleteById(recipe.getId());
                break;
            default:
                database.recipeDao().insert(recipe);
                break;
        }
    }
}
