/*
 * Handles a recipe search response for RecipeSearchFragment and publishes the results in the view
 * model's favouriteRecipes LiveData. The parent's enabled field chooses whether this response
 * starts a new list or extends it. A new list also reports the active filters and the total count
 * to Analytics and to Firebase Analytics. Afterwards the ingredient chips are added again, the
 * filter listener is refreshed, and a help dialog may be offered.
 */
package app.recipes.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import analytics.Analytics;

public final class SearchRecipesCallback extends ArgumentCallback
{
    public final RecipeRunnable parent;

    public SearchRecipesCallback(RecipeRunnable request)
    {
        this.parent = request;
    }

    @Override
    public final void done(Object response)
    {
        APIResponses.SearchRecipesResponse apiResponses = (APIResponses.SearchRecipesResponse) response;
        // The parent's target must be a RecipeSearchFragment. The refresh spinner is stopped
        // before any other step.
        RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) this.parent.target;
        recipeSearchFragment.swipeRefresh.setRefreshing(false);
        List searchResults = apiResponses.result;

        // a new search replaces the results and is tracked, otherwise the page is appended
        if (this.parent.enabled)
        {
            int totalResults = apiResponses.total;
            HashMap eventParams = new HashMap();
            Bundle firebaseParams = new Bundle();
            // Each filter is added only when set, so both payloads carry just the active filters.
            // Ingredients are joined with commas, so [egg, rice] gives "egg,rice".
            if (!recipeSearchFragment.ingredients.isEmpty())
            {
                eventParams.put("Search Ingredients", TextUtils.join(",",recipeSearchFragment.ingredients));
                firebaseParams.putString("search_ingredients", TextUtils.join(",",recipeSearchFragment.ingredients));
            }
            if (StringUtils.isNotEmpty(recipeSearchFragment.difficulty))
            {
                eventParams.put("Search Difficulty", recipeSearchFragment.difficulty);
                firebaseParams.putString("search_difficulty", recipeSearchFragment.difficulty);
            }
            if (StringUtils.isNotEmpty(recipeSearchFragment.tagFilter))
            {
                eventParams.put("Search Tags", recipeSearchFragment.tagFilter);
                firebaseParams.putString("search_tags", recipeSearchFragment.tagFilter);
            }
            if (StringUtils.isNotEmpty(recipeSearchFragment.idFilter))
            {
                eventParams.put("Search Ids", recipeSearchFragment.idFilter);
                firebaseParams.putString("search_ids", recipeSearchFragment.idFilter);
            }
            if (recipeSearchFragment.duration != null)
            {
                eventParams.put("Search Duration", recipeSearchFragment.duration);
                firebaseParams.putInt("search_duration", recipeSearchFragment.duration);
            }
            if (recipeSearchFragment.plateType != null)
            {
                eventParams.put("Search Plate Type", recipeSearchFragment.plateType);
                firebaseParams.putInt("search_plate_type", recipeSearchFragment.plateType);
            }
            // The count sent is the server's total, not the size of this page.
            eventParams.put("Num Results", totalResults);
            firebaseParams.putInt("num_results", totalResults);
            Analytics.track("Search Recipes", eventParams);
            FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("search_recipes", firebaseParams);
            recipeSearchFragment.viewModel.favouriteRecipes.setValue(searchResults);
        }
        else
        {
            // Appending mutates the current list in place; setValue with that same instance
            // notifies observers again.
            androidx.lifecycle.MutableLiveData liveDataFlow = recipeSearchFragment.viewModel.favouriteRecipes;
            ((List) liveDataFlow.getValue()).addAll(searchResults);
            liveDataFlow.setValue((List) liveDataFlow.getValue());
        }
        // addChip is called for every ingredient on each response.
        Iterator iterator = recipeSearchFragment.ingredients.iterator();
        while (iterator.hasNext())
        {
            recipeSearchFragment.addChip((String) iterator.next(), "ingredient");
        }
        recipeSearchFragment.filterListener.refresh();
        // The help dialog is only considered when the search found something and the fragment can
        // apply changes.
        if (apiResponses.total > 0 && recipeSearchFragment.canApplyChanges())
        {
            com.bumptech.glide.d_2.K("First Search",recipeSearchFragment.getActivity(),recipeSearchFragment.chipGroup, R.layout.search_help_dialog,1.4f);
        }
    }

    @Override
    public final void error(String message, Throwable exception)
    {
        // On error only the spinner is stopped; the results LiveData keeps its previous value.
        super.error(message, exception);
        ((RecipeSearchFragment) this.parent.target).swipeRefresh.setRefreshing(false);
    }
}
