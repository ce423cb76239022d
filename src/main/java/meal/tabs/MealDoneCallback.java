/*
 * Handles the result of marking a meal done or not done. On success it stores the new flag in the
 * item's meal, reports the change to analytics and to DietManager, and hides the progress view. On
 * failure it shows the error view and a message, but only if the item can still take changes.
 */
package meal.tabs;

import android.os.Bundle;
import android.widget.Toast;

import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIResponses;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import analytics.Analytics;
import app.diet.DietManager;

public final class MealDoneCallback extends SimpleCallback {
    public final MealItem item;
    public final boolean done;

    public MealDoneCallback(MealItem item, boolean done) {
        this.item = item;
        this.done = done;
    }

    @Override
    public final void done() {
        MealItem item = this.item;
        Integer num = item.meal.done;
        Boolean valueOf = num == null ? null : (Boolean) (num.intValue() == 1);
        item.meal.done = this.done ? 1 : 0;
        // Only real transitions reach d_2.F. Marking done when the old value was null or 0 sends
        // "done", and clearing when it was null or 1 sends "not_done"; for example, clearing a
        // meal already at 0 sends nothing.
        if (this.done || (valueOf != null && !((Boolean) valueOf).booleanValue())) {
            if (this.done && (valueOf == null || !((Boolean) valueOf).booleanValue())) {
                APIResponses.UserRecipeMealBase userRecipeMealBase = item.meal;
                com.bumptech.glide.d_2.F(userRecipeMealBase.meal_type, userRecipeMealBase.meal_time, item.position, userRecipeMealBase.recipe_id, userRecipeMealBase.title, "done", null);
            }
        } else {
            APIResponses.UserRecipeMealBase userRecipeMealBase2 = item.meal;
            com.bumptech.glide.d_2.F(userRecipeMealBase2.meal_type, userRecipeMealBase2.meal_time, item.position, userRecipeMealBase2.recipe_id, userRecipeMealBase2.title, "not_done", null);
        }
        HashMap map = new HashMap();
        Bundle bundle = new Bundle();
        map.put("Done", item.meal.done);
        map.put("Meal ID", item.meal.id);
        map.put("Recipe Title", item.meal.title);
        map.put("Recipe ID", item.meal.recipe_id);
        map.put("Meal Type", item.meal.meal_type);
        // meal.done was just set, so intValue is safe; meal_type must be non-null here, while
        // recipe_id is added only when present.
        bundle.putInt("done", item.meal.done.intValue());
        bundle.putInt("meal_id", item.meal.id);
        bundle.putString("recipe_title", item.meal.title);
        bundle.putInt("meal_type", item.meal.meal_type.intValue());
        Integer num2 = item.meal.recipe_id;
        if (num2 != null) {
            bundle.putInt("recipe_id", num2.intValue());
        }
        Analytics.track("Meal Done", map);
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("meal_done", bundle);
        DietManager dietManager = DietManager.instance;
        APIResponses.UserRecipeMeal userRecipeMeal = item.meal;
        dietManager.update(userRecipeMeal.personalmeal_id, userRecipeMeal.picture_urls, userRecipeMeal.done);
        // 8 is View.GONE, which hides the spinner once the change is stored.
        item.progress.setVisibility(8);
    }

    @Override
    public final void error(String str, Throwable th) {
        super.error(str, th);
        MealItem item = this.item;
        // An error on an item that can no longer take changes leaves its views untouched.
        if (item.canApplyChanges()) {
            item.progress.setVisibility(8);
            item.errorView.setVisibility(0);
            Toast.makeText(
                    item.getActivity(), 2131886893, 1).show();
        }
    }
}
