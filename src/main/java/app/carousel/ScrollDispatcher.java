package app.carousel;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.MealActionFreeActivity;
import com.google.android.material.tabs.TabLayout;
import com.gtomato.android.ui.manager.CarouselLayoutManager;
import com.gtomato.android.ui.widget.CarouselView;

import app.recipes.ui.CategoryAdapter;
import app.recipes.ui.RecipeSearchFragment;

import app.tabs.TabItem;

import app.recycler.FastScrollBar;
import app.recycler.ScrollListener;

/**
 * kind selects the target: 0 CarouselView, 1 CategoryAdapter, 2 RecipeSearchFragment, 3
 * MealActionFreeActivity, 4 FastScrollBar. A target of another type throws ClassCastException.
 */
public final class ScrollDispatcher extends ScrollListener {
    public final int kind;
    public final Object target;

    public ScrollDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.kind) {
            case 0:
                CarouselView carouselView = (CarouselView) this.target;
                // On state 1 (dragging), a1 keeps the g1 value at drag start so the idle branch
                // can measure the drag.
                if (newState != 0) {
                    if (newState == 1) {
                        CarouselLayoutManager carouselLayoutManager = carouselView.S0;
                        carouselView.a1 = carouselLayoutManager.g1(carouselLayoutManager.L);
                    }
                } else {
                    // On state 0 (idle), the position is snapped to a whole item.
                    CarouselLayoutManager carouselLayoutManager2 = carouselView.S0;
                    float position = carouselLayoutManager2.g1(carouselLayoutManager2.L);
                    int round = Math.round(position);
                    float offset = position;
                    if (carouselView.U0) {
                        CarouselLayoutManager carouselLayoutManager3 = carouselView.S0;
                        offset = carouselLayoutManager3.g1(carouselLayoutManager3.L);
                    }
                    // When U0 is off or the position already sits on an integer, r0 runs only if
                    // b1 is set.
                    if (!carouselView.U0 || Math.abs(offset - ((float) Math.floor(offset))) == 0.0f) {
                        if (carouselView.b1) {
                            carouselView.r0(round);
                        }
                    } else {
                        // More than 0.1 from the nearest integer, the drag decides the side. For
                        // example, 2.3 after starting at 1.0 goes to 3 if N.h(1.3) is positive,
                        // otherwise to 2. Within 0.1, as with 2.05, it rounds to 2.
                        if (Math.abs(position - round) > 0.1f) {
                            Object[] objArr = new Object[2];
                            objArr[0] = Float.valueOf(position - carouselView.a1);
                            objArr[1] = Float.valueOf(carouselView.S0.N.h(position - carouselView.a1));
                            if (CarouselView.c1) {
                                Log.d("CarouselView", String.format("> scroll idle %f %f", objArr));
                            }
                            round = (int) (carouselView.S0.N.h(position - carouselView.a1) > 0.0f ? Math.ceil(position) : Math.floor(position));
                        }
                        carouselView.l0(round);
                    }
                    // b1 is cleared on every idle, whichever branch ran.
                    carouselView.b1 = false;
                }
                boolean debug = CarouselView.c1;
                return;
            case 1:
                // Saves the scroll state only once scrolling stops and a layout manager exists.
                if (newState != 0 || recyclerView.getLayoutManager() == null) {
                    return;
                }
                Parcelable state = recyclerView.getLayoutManager().y0();
                // The view's tag must be a String, since it keys the saved state for each list.
                String str = (String) recyclerView.getTag();
                ((CategoryAdapter) this.target).scrollStates.put(str, state);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0:
                boolean debug = CarouselView.c1;
                return;
            case 2:
                RecipeSearchFragment recipeSearchFragment = (RecipeSearchFragment) this.target;
                // Only downward scrolls hide the keyboard and may load more results.
                if (dy > 0) {
                    DisplayUtils.hideKeyboard(recipeSearchFragment.getActivity());
                    int itemCount = recipeSearchFragment.recipeList.getLayoutManager().T();
                    // The next page loads when j1() reaches itemCount - 2 (for example 18 of 20)
                    // and swipeRefresh.c is false.
                    if (((LinearLayoutManager) recipeSearchFragment.recipeList.getLayoutManager()).j1() >= itemCount - 2 && !recipeSearchFragment.swipeRefresh.c) {
                        recipeSearchFragment.page = Integer.valueOf(recipeSearchFragment.page.intValue() + 1);
                        recipeSearchFragment.refreshResults(false);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MealActionFreeActivity mealActionFreeActivity = (MealActionFreeActivity) this.target;
                View firstVisible = mealActionFreeActivity.layoutManager.l1(0, mealActionFreeActivity.layoutManager.I(), true, false);
                // -1 stands for no view found.
                int visiblePosition = firstVisible == null ? -1 : androidx.recyclerview.widget.a_2.W(firstVisible);
                // Only a change of position touches the tabs, and a null tab leaves the selection
                // unchanged.
                if (visiblePosition != mealActionFreeActivity.tabLayout.getSelectedTabPosition()) {
                    TabItem tab = mealActionFreeActivity.tabLayout.g(visiblePosition);
                    if (tab != null) {
                        TabLayout tabLayout = tab.parent;
                        // A tab without a parent cannot be selected, so this throws instead of
                        // ignoring it.
                        if (tabLayout == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tabLayout.k(tab, true);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                FastScrollBar scrollBar = (FastScrollBar) this.target;
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int minRange = scrollBar.minRange;
                int computeVerticalScrollRange = scrollBar.recyclerView.computeVerticalScrollRange();
                int height = scrollBar.viewHeight;
                // A bar shows only when the content is longer than the view and the view is at
                // least minRange.
                boolean showVertical = computeVerticalScrollRange - height > 0 && height >= minRange;
                scrollBar.verticalVisible = showVertical;
                int computeHorizontalScrollRange = scrollBar.recyclerView.computeHorizontalScrollRange();
                int width = scrollBar.viewWidth;
                boolean showHorizontal = computeHorizontalScrollRange - width > 0 && width >= minRange;
                scrollBar.horizontalVisible = showHorizontal;
                // With no bar to show, state goes to 0 unless it is already 0.
                if (!showVertical && !showHorizontal) {
                    if (scrollBar.state != 0) {
                        scrollBar.setState(0);
                        return;
                    }
                    return;
                }
                if (showVertical) {
                    float f = height;
                    // For example, with height 500, range 2000 and offset 500, the center is (250
                    // + 500) * 500 / 2000 = 187 and the length is min(500, 500 * 500 / 2000) =
                    // 125.
                    scrollBar.verticalThumbCenter = (int) (((f / 2.0f) + computeVerticalScrollOffset) * f / computeVerticalScrollRange);
                    scrollBar.verticalThumbHeight = Math.min(height, (height * height) / computeVerticalScrollRange);
                }
                if (scrollBar.horizontalVisible) {
                    float f2 = width;
                    scrollBar.horizontalThumbCenter = (int) (((f2 / 2.0f) + computeHorizontalScrollOffset) * f2 / computeHorizontalScrollRange);
                    scrollBar.horizontalThumbWidth = Math.min(width, (width * width) / computeHorizontalScrollRange);
                }
                int state = scrollBar.state;
                // State 1 is set only from 0 or 1; other states are left as they are.
                if (state == 0 || state == 1) {
                    scrollBar.setState(1);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
