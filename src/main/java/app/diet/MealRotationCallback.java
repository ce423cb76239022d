/*
 * Picks a replacement recipe for one meal from a list of related recipes, cycling through that
 * list across calls with a per-key position kept in the owner's rotationIndexes map. On the first
 * call for a key, the position starts just after the current recipe, or at 0 if that recipe is not
 * listed. Each pick advances the stored position by one, wrapping by the list size. The first
 * tested pick whose recipe id is non-null and differs from the current one becomes a new meal,
 * keeping this slot's personal meal id, subtitle and time. Promo recipes are reported at once;
 * others go through the change-meal API, whose reply RecipeMealCallback handles.
 */
package app.diet;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MealRotationCallback extends ArgumentCallback<List<APIResponses.UserRecipeMealBase>> {
    public final ArgumentCallback callback;
    /**
     * Key into owner.rotationIndexes; each key keeps its own rotation position across calls.
     */
    public final Integer dietKey;
    public final Integer recipeId;
    public final Integer personalMealId;
    public final String subtitle;
    public final Date mealTime;
    public final DietManager owner;

    public MealRotationCallback(DietManager owner, Integer dietKey, Integer recipeId, Integer personalMealId,
                                String subtitle, Date mealTime, ArgumentCallback callback) {
        this.owner = owner;
        this.dietKey = dietKey;
        this.recipeId = recipeId;
        this.personalMealId = personalMealId;
        this.subtitle = subtitle;
        this.mealTime = mealTime;
        this.callback = callback;
    }

    @Override
    public void done(List<APIResponses.UserRecipeMealBase> related) {
        try {
            // An empty list returns without calling callback, so the caller gets neither done nor
            // error.
            if (related.size() <= 0) {
                return;
            }
            if (!owner.rotationIndexes.containsKey(dietKey)) {
                int initialIndex = 0;
                // Example: related ids [7, 9, 7] with recipeId 7 and no stored position give 1,
                // because the match at index 0 sets i + 1.
                for (int i = 0; i < related.size(); i++) {
                    if (related.get(i).recipe_id != null && related.get(i).recipe_id.equals(this.recipeId)) {
                        initialIndex = i + 1;
                        break;
                    }
                }
                owner.rotationIndexes.put(dietKey, initialIndex);
            }

            // Go around all the recipes
            int index = -1;
            APIResponses.UserRecipeMealBase relatedRecipe = null;
            // Caps the picks made in one call at 20, so a list holding only the current recipe
            // cannot loop forever.
            int maxIterations = 20;
            boolean found = false;

            do {
                // Use the last picked recipe if it differs from the original one
                if (index != -1 && relatedRecipe.recipe_id != null && !relatedRecipe.recipe_id.equals(this.recipeId)) {
                    found = true;
                    break;
                }

                // Pick another recipe
                index = owner.rotationIndexes.get(dietKey) % related.size();
                relatedRecipe = related.get(index);
                maxIterations--;
                owner.rotationIndexes.put(dietKey, index + 1);
            } while (maxIterations != 0);

            // Abort if rotated around many times
            // Shouldn't ever be the case
            if (!found) {
                // Like the empty-list case, this returns without reporting anything to callback.
                return;
            }

            // Update meal parameters
            APIResponses.UserRecipeMeal newMeal = new APIResponses.UserRecipeMeal();
            newMeal.done = null;
            newMeal.personalmeal_id = this.personalMealId;
            newMeal.rating = relatedRecipe.rating;
            newMeal.id = relatedRecipe.id;
            newMeal.meal_type = relatedRecipe.meal_type;
            newMeal.picture = relatedRecipe.picture;
            newMeal.promo = relatedRecipe.promo;
            newMeal.subtitle = this.subtitle;
            newMeal.title = relatedRecipe.title;
            newMeal.recipe_id = relatedRecipe.recipe_id;
            newMeal.comment = relatedRecipe.comment;
            newMeal.meal_description = relatedRecipe.meal_description;
            newMeal.meal_time = this.mealTime;
            newMeal.personaldietday_id = relatedRecipe.personaldietday_id;
            newMeal.user_id = relatedRecipe.user_id;
            newMeal.conflicting_recipe = relatedRecipe.conflicting_recipe;
            // picture_urls starts as a new empty list instead of taking values from the related
            // recipe.
            newMeal.picture_urls = new ArrayList();
            newMeal.promo_title = relatedRecipe.promo_title;
            newMeal.promo_title_card = relatedRecipe.promo_title_card;
            newMeal.promo_description = relatedRecipe.promo_description;
            newMeal.promo_image = relatedRecipe.promo_image;
            newMeal.promo_url = relatedRecipe.promo_url;
            if (relatedRecipe.promo) {
                this.callback.done(newMeal);
            } else {
                RecipeMealCallback mealChangeCallback = new RecipeMealCallback(this, newMeal);
                APIHelper.getInstance().changeMeal(this.personalMealId, relatedRecipe.id, mealChangeCallback);
            }
        } catch (Exception e) {
            // Any exception thrown while picking, building the meal or starting the change-meal
            // call is reported to callback as an error.
            this.callback.error(e.getMessage(), e);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        super.error(msg, t);
        // A null callback is skipped; the base error handler runs either way.
        if (this.callback != null) {
            this.callback.error(msg, t);
        }
    }
}
