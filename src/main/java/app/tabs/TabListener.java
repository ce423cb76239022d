package app.tabs;

import com.google.android.material.tabs.TabLayout;
import com.pelrolor.nootric.MealActionFreeActivity;

/**
 * Tab selection of a paged list. Kind 2: the tabs of MealActionFreeActivity mark its testimony
 * pages, and selecting one scrolls to that page.
 */
public final class TabListener implements TabLayout.OnTabSelectedListener {
    public final Object target;
    public final int kind;

    public TabListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (kind == 2) {
            ((MealActionFreeActivity) target).recyclerView.smoothScrollToPosition(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
