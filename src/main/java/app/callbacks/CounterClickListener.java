/*
 * Moves the meal plan fragment's selected week forward for type 0 or back for any other type, then
 * asks the fragment to redraw.
 */
package app.callbacks;

import android.view.View;

public final class CounterClickListener implements View.OnClickListener {

    final public int type;
    final public MealPlanFragment fragment;

    public CounterClickListener(MealPlanFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }


    @Override // android.view.View.OnClickListener
    public void onClick(View view)
    {
        int i;
        final MealPlanFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                // The index is stored on the fragment before showWeek runs, so the redraw reads
                // the new value. For example, index 2 becomes 3 before showWeek reads it.
                i = fragment.selectedWeekIndex + 1;
                fragment.selectedWeekIndex = i;

                fragment.showWeek();
                break;
            default:
                i = fragment.selectedWeekIndex - 1;
                fragment.selectedWeekIndex = i;

                fragment.showWeek();
                break;
        }

    }
}
