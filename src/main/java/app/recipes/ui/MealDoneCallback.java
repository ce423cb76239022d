/*
 * Runs after a meal's done state has been saved and records the change. Kind 0 records the meal as
 * not done, and any other kind records it as done. When tracked is set, it also passes the meal's
 * type, date, day, recipe and title to d_2.F. In every case it logs a "Meal Done" event to both
 * the Analytics wrapper and Firebase Analytics with the same five values, then refreshes the
 * screen.
 */
package app.recipes.ui;

import android.os.Bundle;

import com.a2t.a2tlib.tools.DoneCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.bumptech.glide.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import analytics.Analytics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class MealDoneCallback implements DoneCallback {

    /**
     * Chooses the branch in done(): 0 means not done, and any other value means done.
     */
    public final int kind;
    /**
     * Decides whether d_2.F is called; the analytics events are sent either way.
     */
    public final boolean tracked;
    public final MealFragment mealScreen;
    /**
     * Gives the title for the d_2.F call; the analytics events read mealScreen.recipe instead.
     */
    public final Recipe recipe;

    public MealDoneCallback(MealFragment mealScreen, boolean tracked, Recipe recipe, int kind) {
        this.kind = kind;
        this.mealScreen = mealScreen;
        this.tracked = tracked;
        this.recipe = recipe;
    }

    @Override
    public void done() {
        // The two branches differ only in the "not_done"/"done" string and the boolean sent;
        // everything else is the same.
        switch (this.kind) {
            case 0:
                MealFragment mealScreen = this.mealScreen;
                if (tracked) {
                    Date mealDate = mealScreen.mealDate;
                    int dayIndex = mealScreen.dayIndex;
                    int mealType = mealScreen.mealType;
                    int recipeId = mealScreen.recipeId;
                    Recipe recipe = this.recipe;
                    // this.recipe must not be null when tracked is true, or getTitle() throws.
                    d_2.F(mealType, mealDate, dayIndex, recipeId, recipe.getTitle(), "not_done", null);
                }
                // The map and the Bundle carry the same five values, with title-case keys for
                // Analytics and snake_case keys for Firebase.
                Map<String, Object> properties = new HashMap<>();
                Bundle bParams = new Bundle();
                properties.put("Done", false);
                properties.put("Meal ID", mealScreen.mealId);
                // mealScreen.recipe must be loaded by now, or getTitle() throws
                // NullPointerException.
                properties.put("Recipe Title", mealScreen.recipe.getTitle());
                properties.put("Recipe ID", mealScreen.recipeId);
                properties.put("Meal Type", mealScreen.mealType);
                bParams.putBoolean("done", false);
                bParams.putInt("meal_id", mealScreen.mealId);
                bParams.putString("recipe_title", mealScreen.recipe.getTitle());
                bParams.putInt("recipe_id", mealScreen.recipeId);
                bParams.putInt("meal_type", mealScreen.mealType);
                Analytics.trackEvent("Meal Done", properties);
                FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("meal_done", bParams);
                // refresh() comes last, after both events have been sent.
                mealScreen.refresh();
                return;
            default:
                mealScreen = this.mealScreen;
                if (tracked) {
                    Date mealDate = mealScreen.mealDate;
                    int dayIndex = mealScreen.dayIndex;
                    int mealType = mealScreen.mealType;
                    int recipeId = mealScreen.recipeId;
                    Recipe recipe = this.recipe;
                    d_2.F(mealType, mealDate, dayIndex, recipeId, recipe.getTitle(), "done", null);
                }
                properties = new HashMap<>();
                bParams = new Bundle();
                properties.put("Done", true);
                properties.put("Meal ID", mealScreen.mealId);
                properties.put("Recipe Title", mealScreen.recipe.getTitle());
                properties.put("Recipe ID", mealScreen.recipeId);
                properties.put("Meal Type", mealScreen.mealType);
                bParams.putBoolean("done", true);
                bParams.putInt("meal_id", mealScreen.mealId);
                bParams.putString("recipe_title", mealScreen.recipe.getTitle());
                bParams.putInt("recipe_id", mealScreen.recipeId);
                bParams.putInt("meal_type", mealScreen.mealType);
                Analytics.trackEvent("Meal Done", properties);
                FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("meal_done", bParams);
                mealScreen.refresh();
                return;

        }
    }
}
