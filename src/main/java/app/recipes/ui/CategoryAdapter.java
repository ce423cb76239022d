/*
 * Binds the list of recipe categories. Each row has a title, a see-more button, a spinner and a
 * nested RecyclerView of that category's recipes. On every bind the nested list gets a new
 * SearchResultAdapter, its scroll position is restored from scrollStates using the category title,
 * and a ScrollDispatcher is attached. reload() empties scrollStates before redrawing, so every row
 * starts again from its beginning.
 */
package app.recipes.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.RecipeCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.ActionClickListener;
import app.callbacks.TaskCallback;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.carousel.ScrollDispatcher;
import util.UserIdProvider;

public final class CategoryAdapter extends RecyclerView.Adapter
{
    public final TaskCallback listener;
    public final List categories;
    // scroll state of each category row, keyed by category title
    public final HashMap scrollStates;
    /**
     * Passed on to every nested SearchResultAdapter.
     */
    public final com.google.firebase.firestore.core.SharedActionHandler dataSource;

    public CategoryAdapter(ArrayList categories, TaskCallback listener, com.google.firebase.firestore.core.SharedActionHandler dataSource)
    {
        this.categories = categories;
        this.listener = listener;
        this.scrollStates = new HashMap<>();
        this.dataSource = dataSource;
    }

    /**
     * Shows the categories again from the start of each row: the saved scroll states are dropped.
     */
    public final void reload()
    {
        this.scrollStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        return this.categories.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = UserIdProvider.inflate(viewGroup, R.layout.item_recipe_category, viewGroup, false);
        CategoryViewHolder2 categoryViewHolder = new CategoryViewHolder2(view);
        categoryViewHolder.recipesList = view.findViewById(R.id.recipes_list);
        categoryViewHolder.titleView = view.findViewById(R.id.title);
        categoryViewHolder.moreButton = view.findViewById(R.id.see_more_button);
        categoryViewHolder.progressBar = view.findViewById(R.id.loading_icon);
        return categoryViewHolder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position)
    {
        CategoryViewHolder2 categoryViewHolder = (CategoryViewHolder2) holder;
        RecipeCategory recipeCategory = (RecipeCategory) this.categories.get(position);
        TextView title = categoryViewHolder.titleView;
        RecyclerView recipesList = categoryViewHolder.recipesList;
        title.setText(recipeCategory.title.trim());
        View progressBar = categoryViewHolder.progressBar;
        // The spinner is shown by default and hidden only when the category already has at least
        // one recipe, so a null or empty list keeps it visible.
        progressBar.setVisibility(View.VISIBLE);
        // The imported app.callbacks.ActionClickListener shadows the same-package class of that
        // name, so this is the three-argument one, given action 9 and the category.
        categoryViewHolder.moreButton.setOnClickListener(new ActionClickListener(9, this, recipeCategory));
        if (recipeCategory.recipeList != null && recipeCategory.recipeList.size() > 0)
        {
            progressBar.setVisibility(View.GONE);
        }
        // The list is tagged with the same title that keys scrollStates.
        recipesList.setTag(recipeCategory.title);
        recipesList.setAdapter(new SearchResultAdapter(recipeCategory.recipeList, this.dataSource, true));
        // A saved state can only be restored through a layout manager; with none set, it is
        // ignored.
        if (recipesList.getLayoutManager() != null)
        {
            Parcelable scrollState = (Parcelable) this.scrollStates.get(recipeCategory.title);
            if (scrollState != null)
            {
                recipesList.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }
        // A recycled holder still carries the listener from its previous bind. Clearing first
        // stops a row from gaining one more listener on each bind.
        recipesList.clearOnScrollListeners();
        recipesList.addOnScrollListener(new ScrollDispatcher(this, 1));
    }
}
