/*
 * Finishes a meal change started by MealPagerAdapter.requestMealChange. On success it puts the new
 * meal into the adapter's shared meals list, rebuilds that page and tracks the change. On failure
 * it shows a message. Both paths clear the adapter's busy flag and refresh the item, so the next
 * change request is accepted.
 */
package meal.tabs;

import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import java.util.HashMap;
import java.util.List;

import analytics.Analytics;

import timber.log.Timber;

public final class ChangeMealCallback extends ArgumentCallback {
    public final MealPagerAdapter adapter;
    public final APIResponses.UserRecipeMeal meal;
    /**
     * Index of the old meal in adapter.meals, found by requestMealChange; done writes the new meal
     * back at this same index.
     */
    public final int position;
    public final MealItem item;

    public ChangeMealCallback(MealPagerAdapter adapter, APIResponses.UserRecipeMeal meal, int position, MealItem item) {
        this.adapter = adapter;
        this.meal = meal;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void done(Object arg) {
        APIResponses.UserRecipeMeal newMeal = (APIResponses.UserRecipeMeal) arg;
        APIResponses.UserRecipeMeal oldMeal = this.meal;
        Integer done = oldMeal.done;
        MealPagerAdapter adapter = this.adapter;
        // A meal already marked done (done == 1) is passed to d_2.F with "not_done", because it is
        // being replaced.
        if (done != null && done.equals(1)) {
            com.bumptech.glide.d_2.F(oldMeal.meal_type, oldMeal.meal_time, adapter.weekNumber, oldMeal.recipe_id, oldMeal.title, "not_done", null);
        }
        List meals = adapter.meals;
        int position = this.position;
        meals.set(position, newMeal);
        adapter.refreshPage(position);
        HashMap map = new HashMap();
        map.put("Meal Type", oldMeal.meal_type);
        map.put("Personal Meal ID", oldMeal.personalmeal_id);
        map.put("Old Meal ID", oldMeal.id);
        map.put("New Meal ID", newMeal.id);
        map.put("Old Recipe ID", oldMeal.recipe_id);
        map.put("New Recipe ID", newMeal.recipe_id);
        Analytics.track("Change Meal", map);
        // Cleared only after the page is rebuilt; while it is true, requestMealChange ignores
        // further requests.
        adapter.busy = false;
        this.item.refresh();
    }

    @Override
    public final void error(String msg, Throwable throwable) {
        super.error(msg, throwable);
        Timber.e(throwable);
        MealPagerAdapter adapter = this.adapter;
        Toast.makeText(adapter.context, 2131886412, 1).show();
        // Must be reset here too, or one failed request would block every later change.
        adapter.busy = false;
        this.item.refresh();
    }
}
