package app.recipes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelrolor.nootric.R;

import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import unnamed.TaskRunnable;

/**
 * Root screen of the recipes tab (RecipeFragment's presenter): the ingredient search field above
 * the place where the category list and the searches are stacked.
 */
public class CategoryViewHolder extends StackedFragment {

    public View view;
    /** The search bar, which the "Search Ingredient" tip points at. */
    public View searchField;
    public EditText textField;
    public RecipeCategoriesFragment categories;
    /** The search opened from a category, while it is shown. */
    public RecipeSearchFragment fragment;
    /** The search opened from the search field or a link. */
    public RecipeSearchFragment searchFragment;
    public Object selectedItem;
    /** Set while a search opened here answers; the category list clears it when shown again. */
    public boolean active;
    public boolean expanded;
    public boolean loaded;
    public boolean initialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recipes, container, false);
            searchField = view.findViewById(R.id.recipe_search_bar);
            textField = view.findViewById(R.id.recipe_search_field);
            textField.setOnEditorActionListener(new EditorActionListener(this, 0));
        }
        return view;
    }

    /** Shows the category list under the search field; once, while the tab is attached. */
    public void load() {
        NavigationFragment host = (NavigationFragment) getParentFragment();
        if (host == null) {
            return;
        }
        categories = new RecipeCategoriesFragment();
        categories.holder = new CategoryHolder(this);
        // No back stack entry: the list stays under the searches.
        host.pushFragment(R.id.recipe_root_layout, categories, null);
        loaded = true;
        initialized = true;
    }

    public void initialize() {
        load();
    }

    /**
     * Looks up the ingredients that match the typed text: in the search this field opened while it
     * is shown, else in a new search.
     */
    public void search(String term) {
        selectedItem = term;
        if (active && searchFragment != null && searchFragment.isAdded()) {
            searchFragment.searchTerm = term;
            new TaskRunnable(searchFragment, 18).run();
            return;
        }
        NavigationFragment host = (NavigationFragment) getParentFragment();
        if (host == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("term", term);
        searchFragment = new RecipeSearchFragment();
        searchFragment.setArguments(arguments);
        searchFragment.filterListener = new CategoryHolder(this);
        active = true;
        host.pushFragment(R.id.recipe_root_layout, searchFragment, "recipesearch");
    }
}
