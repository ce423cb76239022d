/*
 * One observer class serves three screens, and mode decides how owner and target are cast. Mode 0
 * refreshes recipe search results, mode 1 rebuilds the shop list and may show a spotlight tooltip,
 * and any other mode forwards a SingleEventLiveData value at most once per pending flag. The
 * caller must pass the types the chosen mode casts to, or onChanged throws ClassCastException.
 */
package app.recipes.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.ConcatAdapter;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.SingleEventLiveData;
import app.shoplist.ShopListAdapter;
import app.shoplist.ShopListFragment;
import app.spotlight.SpotlightTarget;

public final class ListObserver implements androidx.lifecycle.Observer
{
    public final int mode;
    public final Object owner;
    public final Object target;

    public ListObserver(int mode, Object owner, Object target)
    {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onChanged(Object dispatcher)
    {
        switch (this.mode)
        {
            case 0:
                RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) this.owner;
                ArrayList suggestions = (ArrayList) this.target;
                List items = (List) dispatcher;

                // When allRecipes is set, every result is flagged as favourite before it is shown.
                if (recipeSearchFragment.allRecipes)
                {
                    for (Recipe recipe : (List<Recipe>) items)
                    {
                        recipe.setFavourite(true);
                    }
                }

                // The list is refilled in place rather than replaced, so anything holding this
                // list instance sees the new items.
                suggestions.clear();
                suggestions.addAll(items);

                recipeSearchFragment.recipeList.getAdapter().notifyDataSetChanged();

                // The empty state shows only when there are no results and at least one ingredient
                // is set. No results and no ingredients keep the list visible.
                if (suggestions.size() == 0 && recipeSearchFragment.ingredients.size() != 0)
                {
                    recipeSearchFragment.emptyGroup.setVisibility(View.VISIBLE);
                    recipeSearchFragment.swipeRefresh.setVisibility(View.GONE);
                }
                else
                {
                    recipeSearchFragment.emptyGroup.setVisibility(View.GONE);
                    recipeSearchFragment.swipeRefresh.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                ShopListFragment recipeEditFragment = (ShopListFragment) this.owner;
                Group group = (Group) this.target;
                List shopItems = (List) dispatcher;

                // An empty shop list drops the adapter, so the next non-empty list builds a new
                // ConcatAdapter.
                if (shopItems.size() == 0)
                {
                    group.setVisibility(View.VISIBLE);
                    recipeEditFragment.updateButtonVisibility();
                    recipeEditFragment.contentGroup.setVisibility(View.INVISIBLE);
                    recipeEditFragment.ingredientList.setAdapter(null);
                }
                else
                {
                    group.setVisibility(View.INVISIBLE);
                    recipeEditFragment.contentGroup.setVisibility(View.VISIBLE);
                }
                int itemCount = shopItems.size();
                // one adapter per group of shop items, joined into a single list
                if (itemCount > 0 && recipeEditFragment.ingredientList.getAdapter() == null)
                {
                    ArrayList adapters = new ArrayList();
                    // The number of child adapters is fixed at the item count when the adapter is
                    // built; later lists are matched to adapters by index.
                    for (int i = 0; i < itemCount; i++)
                    {
                        ShopListAdapter adapter = new ShopListAdapter(new com.google.firebase.crashlytics.internal.SharedCallback(recipeEditFragment,29));
                        adapters.add(adapter);
                    }
                    // Child adapters share view type ids because isolateViewTypes is false.
                    ConcatAdapter concatAdapter = new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), adapters);
                    recipeEditFragment.ingredientList.setAdapter(concatAdapter);
                }
                ConcatAdapter concatAdapter2 = (ConcatAdapter) recipeEditFragment.ingredientList.getAdapter();
                if (itemCount > 0 && concatAdapter2 != null)
                {
                    // Adapter i receives the sublist at index i of the observed list.
                    for (int i = 0; i < concatAdapter2.getAdapters().size(); i++)
                    {
                        ShopListAdapter shopListAdapter = (ShopListAdapter) concatAdapter2.getAdapters().get(i);
                        List subList = (List) shopItems.get(i);
                        // The same instance means no change, and a null list removes everything.
                        shopListAdapter.differ.submitList(subList);
                    }
                    View view = recipeEditFragment.ingredientList;
                    // Runs only when the shop list has loaded and the check on the "Use Shop List"
                    // key returns false; afterwards the same key is passed to d_2.I.
                    if (!com.bumptech.glide.d_2.P("Use Shop List") && recipeEditFragment.loaded)
                    {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // top is the list's window y plus one header height plus 1dp. For example,
                        // a list at y 300, a 56 px header and 1dp of 3 px give 359.
                        float f = recipeEditFragment.getResources().getDimensionPixelSize(R.dimen.header_height) + DisplayUtils.dpToPx(1.0f);
                        int top = location[1] + ((int) f);
                        int windowWidth = DisplayUtils.getWindowSize(recipeEditFragment.getActivity()).x;
                        int dimensionPixelSize = recipeEditFragment.getResources().getDimensionPixelSize(R.dimen.header_height);
                        View inflate = recipeEditFragment.getLayoutInflater().inflate(R.layout.portioning_tooltip, null);
                        View findViewById = inflate.findViewById(R.id.navigationBar);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                        // The tooltip bar is placed at top plus header height plus corner radius,
                        // which puts it below the highlighted band.
                        layoutParams.topMargin = recipeEditFragment.getResources().getDimensionPixelSize(R.dimen.standard_corner_radius) + (dimensionPixelSize + top);
                        findViewById.setLayoutParams(layoutParams);
                        SpotlightTarget createSpotlightTarget = com.bumptech.glide.d_2.c("Use Shop List", recipeEditFragment.getActivity(), 0, top, windowWidth, dimensionPixelSize, inflate, 1.0f, 1.0f, 10.0f, null);
                        com.bumptech.glide.d_2.d(recipeEditFragment.getActivity(), Collections.singletonList(createSpotlightTarget));
                        com.bumptech.glide.d_2.I("Use Shop List");
                    }
                }
                return;
            default:
                SingleEventLiveData singleEventLiveData = (SingleEventLiveData) this.owner;
                androidx.lifecycle.Observer dispatcher2 = (androidx.lifecycle.Observer) this.target;
                // compareAndSet makes delivery one-shot: only a call that finds pendingDelivery
                // true forwards the value, and that same call resets the flag.
                if (singleEventLiveData.pendingDelivery.compareAndSet(true, false))
                {
                    dispatcher2.onChanged(dispatcher);
                    return;
                }
                return;
        }
    }
}
