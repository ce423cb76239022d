/*
 * Handles the search response for one category. It finds each entry with the same id in the view
 * model's selectedIds list, stores the returned recipes on it, and publishes the list again so
 * observers redraw.
 */
package app.recipes.ui;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;

import java.util.List;

public final class CategoryRecipesCallback extends ArgumentCallback
{
    public final RecipesViewModel viewModel;
    public final RecipeCategory category;

    public CategoryRecipesCallback(RecipesViewModel viewModel, RecipeCategory category)
    {
        this.viewModel = viewModel;
        this.category = category;
    }

    @Override
    public final void done(Object response)
    {
        APIResponses.SearchRecipesResponse apiResponses = (APIResponses.SearchRecipesResponse) response;
        androidx.lifecycle.MutableLiveData liveData = this.viewModel.selectedIds;
        List list = (List) liveData.getValue();
        for (int i = 0; i < list.size(); i++)
        {
            // Entries are matched by id. Each matching entry gets the recipes and triggers its own
            // setValue, which LiveData requires to run on the main thread.
            if (((RecipeCategory) list.get(i)).id == this.category.id)
            {
                ((RecipeCategory) list.get(i)).recipeList = apiResponses.result;
                liveData.setValue(list);
            }
        }
    }
}
