package app.recipes.ui;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Source observer of the recipe screens' mediators: whichever source changed, the mediator gets
 * the list rebuilt from both. Modes 0 and 1 (bookmarks, categories) give the categories with the
 * bookmarks row; modes 2 and 3 (bookmarks, search results) give the results with their bookmark
 * flags.
 */
public final class MediatorSourceObserver implements Observer
{
    public final RecipesViewModel viewModel;
    public final MediatorLiveData result;
    public final int mode;

    public MediatorSourceObserver(RecipesViewModel viewModel, MediatorLiveData result, int mode)
    {
        this.viewModel = viewModel;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object value)
    {
        if (mode < 2)
        {
            result.setValue(RecipesViewModel.mergeFavourites(viewModel.recipesFlow, viewModel.selectedIds));
        }
        else
        {
            result.setValue(RecipesViewModel.markFavourites(viewModel.recipesFlow, viewModel.getSearchResults()));
        }
    }
}
