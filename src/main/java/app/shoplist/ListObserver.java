/*
 * Rebuilds the grouped shop list whenever an observed LiveData changes. onChanged() casts the
 * delivered value to a List but does not use it. It groups the view model's current
 * ingredientTypes and ingredients through groupIngredients(), then publishes the grouping on the
 * MediatorLiveData.
 */
package app.shoplist;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;

public final class ListObserver implements Observer {

    public final ShopListViewModel viewModel;
    public final MediatorLiveData result;
    public final int mode;

    public ListObserver(ShopListViewModel viewModel, MediatorLiveData result, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public final void onChanged(Object arg) {
        int mode = this.mode;
        List value = (List) arg;
        // Both branches do the same work, so the result never depends on mode or on which source
        // fired; it always combines the latest values of both.
        switch (mode) {
            case 0: {
                ShopListViewModel model = this.viewModel;
                LiveData types = model.ingredientTypes;
                LiveData ingredients = model.ingredients;
                ArrayList grouped = model.groupIngredients(types, ingredients);
                this.result.setValue(grouped);
                break;
            }
            default: {
                ShopListViewModel model = this.viewModel;
                ArrayList grouped = model.groupIngredients(model.ingredientTypes, model.ingredients);
                this.result.setValue(grouped);
                break;
            }
        }
    }
}
