/*
 * Performs one write to the local recipe table from whatever thread runs it: it removes a recipe
 * or adds it. ActionClickListener queues it on the database's query executor. The view model is
 * held only to reach its database.
 */
package app.recipes.ui;

import com.pelrolor.nootric.api.model.recipes.Recipe;

import recipedb.RecipeDao;

public final class RecipeActionRunnable implements Runnable
{
    public final int kind;
    public final RecipesViewModel viewModel;
    public final Recipe recipe;

    public RecipeActionRunnable(RecipesViewModel viewModel, Recipe recipe, int kind)
    {
        this.kind = kind;
        this.viewModel = viewModel;
        this.recipe = recipe;
    }

    @Override
    public final void run()
    {
        // kind 0 works on the recipe id only, any other kind on the whole recipe
        switch (this.kind)
        {
            case 0:
            {
                RecipeDao recipeDao = viewModel.database.recipeDao();
                int idx = recipe.getId();
                recipeDao.deleteById(idx);
                break;
            }
            default:
            {
                RecipeDao recipeDao = viewModel.database.recipeDao();
                recipeDao.insert(recipe);
                break;
            }
        }
    }
}
