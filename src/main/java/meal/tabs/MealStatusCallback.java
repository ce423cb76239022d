/*
 * Applies a loaded meal status to its item when the item can still take changes. A done of 1 gives
 * updateState(false, true), 0 gives (true, false), and null gives (false, false) while leaving
 * meal.done untouched.
 */
package meal.tabs;

import com.a2t.a2tlib.tools.ArgumentCallback;

import diet.MealStatus;

public final class MealStatusCallback extends ArgumentCallback {
    public final MealItem item;

    public MealStatusCallback(MealItem item) {
        this.item = item;
    }

    @Override
    public final void done(Object arg) {
        MealStatus status = (MealStatus) arg;
        MealItem item = this.item;
        if (item.canApplyChanges()) {
            Integer done = status.done;
            if (done != null) {
                item.meal.done = done;
                item.updateState(done.equals(0), item.meal.done.equals(1));
            } else {
                item.updateState(false, false);
            }
        }
    }
}
