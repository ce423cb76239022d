/*
 * Puts a swapped-in meal in place of the item's meal in the adapter's shared meals list and
 * rebuilds that page. It does this only if the item can take changes and has an owner.
 */
package meal.tabs;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Iterator;

import app.diet.RecipeMealHolder;

public final class MealSwapCallback extends ArgumentCallback {
    public final MealItem item;

    public MealSwapCallback(MealItem item) {
        this.item = item;
    }

    @Override
    public final void done(Object arg) {
        RecipeMealHolder holder = (RecipeMealHolder) arg;
        MealItem item = this.item;
        if (item.canApplyChanges()) {
            MealOwner owner = item.owner;
            if (owner != null) {
                int intValue = item.meal.personalmeal_id.intValue();
                APIResponses.UserRecipeMeal newMeal = holder.meal;
                MealPagerAdapter adapter = ((MealPagerRef) owner).adapter;
                Iterator iterator = adapter.meals.iterator();
                // Scans for the first meal with the same personal meal id; for example, ids [11,
                // 12, 13] with the item at 12 stop at i = 1. Both ids are unboxed, so every
                // scanned meal needs one.
                int i = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    if (((APIResponses.UserRecipeMeal) iterator.next()).personalmeal_id.intValue() == intValue) {
                        break;
                    } else {
                        i++;
                    }
                }
                adapter.meals.set(i, newMeal);
                adapter.refreshPage(i);
            }
        }
    }
}
