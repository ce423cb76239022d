/*
 * Serves as one RecyclerView scroll listener for three unrelated screens, picking behaviour by
 * kind. Kind 1 is handled only in onScrollStateChanged, where it stores layout-manager state per
 * list. Kinds 2 and 3 are handled only in onScrolled: kind 2 pages a recipe search forward as the
 * list nears its end, and kind 3 keeps the selected tab matching the list position.
 */
package app.carousel;

import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.google.android.material.tabs.TabLayout;

import app.recipes.ui.CategoryAdapter;
import app.recipes.ui.RecipeSearchFragment;

/**
 * kind selects the target: 1 CategoryAdapter, 2 RecipeSearchFragment, 3 MealActionFreeActivity. A
 * target of another type throws ClassCastException.
 */
public final class ScrollDispatcher extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.kind) {
            case 1:
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so state is saved once scrolling
                // settles rather than on every frame; a list without a layout manager is skipped.
                if (newState != 0 || recyclerView.getLayoutManager() == null) {
                    return;
                }
                Parcelable state = recyclerView.getLayoutManager().onSaveInstanceState();
                // The tag must be a String or the cast throws; each list's tag keys its own saved
                // entry.
                String str = (String) recyclerView.getTag();
                ((CategoryAdapter) this.target).scrollStates.put(str, state);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 2:
                RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) this.target;
                // Only a positive dy (scrolling toward later items) hides the keyboard and may
                // load a page; upward scrolls and dy 0 do nothing.
                if (dy > 0) {
                    DisplayUtils.hideKeyboard(recipeSearchFragment.getActivity());
                    int itemCount = recipeSearchFragment.recipeList.getLayoutManager().getItemCount();
                    // The next page loads when the last visible item reaches itemCount - 2 (for
                    // example 18 of 20) and the list is not refreshing.
                    if (((LinearLayoutManager) recipeSearchFragment.recipeList.getLayoutManager()).findLastVisibleItemPosition() >= itemCount - 2 && !recipeSearchFragment.swipeRefresh.isRefreshing()) {
                        recipeSearchFragment.page = Integer.valueOf(recipeSearchFragment.page.intValue() + 1);
                        recipeSearchFragment.refreshResults(false);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MealActionFreeActivity mealActionFreeActivity = (MealActionFreeActivity) this.target;
                // When no item is fully visible this returns RecyclerView.NO_POSITION (-1), and
                // TabLayout.getTabAt gives null for it, so the null check below also covers
                // positions past the last tab.
                int visiblePosition = mealActionFreeActivity.layoutManager.findFirstCompletelyVisibleItemPosition();
                // Skips reselecting the tab that is already selected on every scroll frame.
                if (visiblePosition != mealActionFreeActivity.tabLayout.getSelectedTabPosition()) {
                    TabLayout.Tab tab = mealActionFreeActivity.tabLayout.getTabAt(visiblePosition);
                    if (tab != null) {
                        tab.select();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
