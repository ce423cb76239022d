/*
 * Holds the state of the recipe screens: the Room database, a LiveData of the saved favourites
 * that re-queries when recipe_table changes, the search results and the category list. The two
 * static helpers combine the favourites with either the category list or the flat result list.
 * Both clear every favourite flag and then set it again for each recipe whose id matches a
 * favourite, reading only the current values of the two LiveData.
 */
package app.recipes.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;
import com.pelrolor.nootric.recipesdb.RecipeDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;

public class RecipesViewModel extends ViewModel
{
    public final RecipeDatabase database = RecipeDatabase.getInstance(NootricApplication.instance);
    /**
     * Room's invalidation tracker re-runs the given compute function each time recipe_table is
     * invalidated; false means the query is not run inside a transaction.
     */
    public final LiveData recipesFlow = database.recipeDao().database.getInvalidationTracker().createLiveData(new String[]{"recipe_table"}, false, new unnamed.CaseDispatchFunction(8));
    public final MutableLiveData favouriteRecipes = new MutableLiveData(new ArrayList());
    /**
     * Holds the RecipeCategory list that CategoryRecipesCallback fills and mergeFavourites
     * rewrites.
     */
    public final MutableLiveData selectedIds = new MutableLiveData(com.bumptech.glide.AuthMode.o());

    /** The search screen's results, which SearchRecipesCallback keeps in favouriteRecipes. */
    public final MutableLiveData getSearchResults()
    {
        return favouriteRecipes;
    }

    // Puts the stored favourites into a leading category with id 0 and flags the favourite recipes in all categories
    public static List mergeFavourites(LiveData flowCacheWrapper, MutableLiveData liveRecipeCache)
    {
        List recipe;
        List categories;
        int i;

        categories = (List) flowCacheWrapper.getValue();
        recipe = (List) liveRecipeCache.getValue();

        if (recipe == null || recipe.size() == 0)
        {
            return recipe;
        }
        // With no favourites, a favourites category left at the front is removed.
        if ((categories == null || categories.size() == 0) && ((RecipeCategory) recipe.get(0)).id == 0)
        {
            recipe.remove(0);
        }
        // With favourites and no leading favourites category yet, a synthetic one with id 0 and
        // plate_type 0 is inserted at index 0.
        if (((RecipeCategory) recipe.get(0)).id != 0 && categories != null && categories.size() > 0)
        {
            RecipeCategory recipeCategory = new RecipeCategory();
            recipeCategory.id = 0;
            recipeCategory.title = NootricApplication.instance.getResources().getString(R.string.favourites_recipe);
            recipeCategory.plate_type = 0;
            recipe.add(0,recipeCategory);
        }
        if (((RecipeCategory) recipe.get(0)).id == 0)
        {
            ((RecipeCategory) recipe.get(0)).recipeList = categories;
        }
        if (((RecipeCategory) recipe.get(0)).id == 0 && (categories == null || categories.size() == 0))
        {
            recipe.remove(0);
        }
        // The leading favourites category is skipped when flags are cleared, since every recipe in
        // it is a favourite.
        if (((RecipeCategory) recipe.get(0)).id == 0)
        {
            i = 1;
        }
        else
        {
            i = 0;
        }
        for (;i < recipe.size(); i++)
        {
            for (Recipe recipeItem : ((RecipeCategory) recipe.get(i)).recipeList)
            {
                recipeItem.setFavourite(false);
            }
        }
        // Every category, the leading one included, is scanned, and each recipe whose id matches a
        // favourite is flagged. For example, favourites {3, 7} and a category holding 3 and 5 flag
        // only 3.
        if (categories != null && categories.size() != 0)
        {
            for (i = 0; i < recipe.size(); i++)
            {
                for (Recipe recipeItem : ((RecipeCategory) recipe.get(i)).recipeList)
                {
                    for (Recipe recipeFav : (List<Recipe>) categories)
                    {
                        if (recipeFav.getId() == recipeItem.getId())
                        {
                            recipeItem.setFavourite(true);
                        }
                    }
                }
            }
        }
        return recipe;
    }

    public static List markFavourites(LiveData flowCacheWrapper, MutableLiveData liveRecipeCache)
    {
        List recipeListObj;
        List favouriteListObj;

        favouriteListObj = (List) flowCacheWrapper.getValue();
        recipeListObj = (List) liveRecipeCache.getValue();

        // With no recipes, the list is returned as is.
        if (recipeListObj == null || recipeListObj.size() == 0)
        {
            return recipeListObj;
        }

        // All flags are cleared first, so a recipe no longer among the favourites loses its mark.
        for (Recipe recipe : (List<Recipe>) recipeListObj)
        {
            recipe.setFavourite(false);
        }
        // A null favourites list leaves every flag false.
        if (favouriteListObj == null)
        {
            return recipeListObj;
        }
        // Nested loops compare ids, so any recipe whose id matches a favourite is flagged,
        // duplicates included.
        for (Recipe favRecipe : (List<Recipe>) favouriteListObj)
        {
            for (Recipe normalRecipe :(List<Recipe>) recipeListObj)
            {
                if (favRecipe.getId() == normalRecipe.getId())
                {
                    normalRecipe.setFavourite(true);
                }
            }
        }

        return recipeListObj;
    }
}
