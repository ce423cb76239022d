/*
 * Handles the server's answer when a planned meal is swapped for another recipe. It first passes
 * the new meal, wrapped in a RecipeMealHolder, to every callback DietManager has registered under
 * the screen's personal meal id. If the old meal was marked done, it reports it as "not_done". It
 * then clears the screen's per-meal state (done flag, picture, rating, comment and rating icons).
 * When the screen can still apply changes, it logs the swap, adopts the new meal id, reloads and
 * flags the diet for reloading.
 */
package app.recipes.ui;

import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.bumptech.glide.d_2;
import analytics.Analytics;
import prefs.Prefs;
import app.diet.DietManager;
import app.diet.RecipeMealHolder;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChangeMealCallback extends ArgumentCallback {

    public final MealFragment mealScreen;

    public ChangeMealCallback(MealFragment mealScreen) {
        super();
        this.mealScreen = mealScreen;
    }

    @Override
    public void done(Object response) {
        // The cast assumes the caller always passes an APIResponses.UserRecipeMeal; any other type
        // throws ClassCastException.
        APIResponses.UserRecipeMeal meal = (APIResponses.UserRecipeMeal) response;
        DietManager dietManager = DietManager.instance;
        MealFragment mealScreen = this.mealScreen;
        Integer personalId = mealScreen.personalMealId;
        HashMap<Integer, List<ArgumentCallback>> holderMap = dietManager.mealCallbacks;
        // With no callbacks registered under this id, no listener is told about the new meal.
        if (holderMap.containsKey(personalId)) {
            Object holder = new RecipeMealHolder();
            ((RecipeMealHolder) holder).meal = meal;
            List<ArgumentCallback> callbackList = holderMap.get(personalId);
            // Copying into a new list drops null entries and lets callbacks change the registered
            // list while they are being called.
            List<ArgumentCallback> newList = new ArrayList<>();
            try {
                for (ArgumentCallback argumentCallback : callbackList) {
                    if (argumentCallback != null) {
                        newList.add(argumentCallback);
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            for (final ArgumentCallback callback : newList) {
                callback.done(holder);
            }
        }
        // Done is a nullable Integer, and only the value 1 counts as done, so null or any other
        // value skips the "not_done" report.
        if ((mealScreen.done != null) && (mealScreen.done.intValue() == 1)) {
            d_2.F(mealScreen.mealType, mealScreen.mealDate, mealScreen.dayIndex, mealScreen.recipeId, mealScreen.recipeTitle, "not_done", null);
        }
        mealScreen.done = null;
        // The old recipe id is saved before it is overwritten, because the analytics event below
        // reports both the old and the new id.
        int oldRecipeId = mealScreen.recipeId;
        mealScreen.recipeId = meal.recipe_id;
        mealScreen.pictureUrl = null;
        // -1 means no rating, since the meal that came back is a different one.
        mealScreen.rating = -1;
        mealScreen.comment = null;
        mealScreen.ratingIcon1.setImageResource(2131165595);
        mealScreen.ratingIcon2.setImageResource(2131165596);
        mealScreen.ratingIcon3.setImageResource(2131165594);
        mealScreen.ratingIcon4.setImageResource(2131165593);

        // Analytics, the mealId update, reload and the reload_diet flag all depend on this check;
        // the shared state above is reset either way.
        if (mealScreen.canApplyChanges()) {
            Map<String, Object> replacementProperties = new HashMap<>();
            replacementProperties.put("Meal Type", mealScreen.mealType);
            replacementProperties.put("Personal Meal ID", mealScreen.personalMealId);
            replacementProperties.put("Old Meal ID", mealScreen.mealId);
            replacementProperties.put("New Meal ID", meal.id);
            replacementProperties.put("Old Recipe ID", oldRecipeId);
            replacementProperties.put("New Recipe ID", meal.recipe_id);
            Analytics.trackEvent("Change Meal", replacementProperties);
            // mealId is updated only after "Old Meal ID" has been read into the properties, so the
            // event gets both values.
            mealScreen.mealId = meal.id;
            mealScreen.reloadMeal();
            mealScreen.refresh();
            // Stored in Prefs so that other screens can see the diet changed.
            Prefs.putBoolean("reload_diet", true);
        }
    }

    @Override
    public void error(String error, Throwable t) {
        // The base class handles the error first, then the user is told only if the screen can
        // still apply changes.
        super.error(error, t);
        if (mealScreen.canApplyChanges()) {
            Toast.makeText(mealScreen.getActivity(), R.string.recipe_not_found, Toast.LENGTH_LONG).show();
            mealScreen.refresh();
        }
    }
}
