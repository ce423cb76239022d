/*
 * Handles clicks on a meal page, and the action code chosen at construction decides what a click
 * does. Code 0 opens the recipe detail screen for the meal, codes 1 and 2 set or clear the item's
 * busy state, and any other code starts replacing the meal. Detail arguments come from the meal
 * and from the MealPagerAdapter reached through the item's owner. The replacement goes through
 * MealPagerAdapter.requestMealChange, either directly or after a confirmation dialog.
 */
package meal.tabs;

import android.os.Bundle;
import android.view.View;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;

import dialogs.AlertDialogBuilder;
import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;
import app.recipes.ui.RecipeDetailFragment;

import timber.log.Timber;

public final class MealItemClickListener implements View.OnClickListener {
    public final int action;
    public final MealItem item;

    public MealItemClickListener(MealItem item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                MealItem item = this.item;
                MealOwner owner = item.owner;
                APIResponses.UserRecipeMealBase meal = item.meal;
                // The diet id, week number and my-day flag come from the adapter, not from the
                // meal.
                MealPagerAdapter adapter = ((MealPagerRef)owner).adapter;
                 // A missing recipe_id is only logged; navigation still goes ahead, and the
                 // regular detail bundle simply has no recipe_id key.
                 if (meal.recipe_id == null){
                     Timber.d("Meal recipe_id was null on user %s", meal.user_id);
                     Timber.e(new RuntimeException("User con recipe_id null al clickar un meal " + meal.user_id));
                 }
                // Promo meals open the same RecipeDetailFragment, but with promo=true and the
                // promo texts, image and URL instead of recipe data, under the tag
                // "recipepromodetail".
                if (meal.promo) {
                    int baseDietId = adapter.baseDietId;
                    int weekNumber = adapter.weekNumber;
                    int id = meal.id;
                    Integer meal_type = meal.meal_type;
                    Integer personalmeal_id = meal.personalmeal_id;
                    String promo_title = meal.promo_title;
                    String promo_description = meal.promo_description;
                    String promo_image = meal.promo_image;
                    String promo_url = meal.promo_url;
                    FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                    NavigationFragment navigationFragment = navigator.host;
                    // With no navigation host registered, the click does nothing.
                    if (navigationFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("promo", true);
                        // Nullable Integer fields are put only when non-null, so the detail screen
                        // sees a missing key rather than a default number.
                        if (personalmeal_id != null) bundle.putInt("personal_meal_id", personalmeal_id.intValue());
                        bundle.putInt("base_diet_id", baseDietId);
                        bundle.putInt("week_number", weekNumber);
                        bundle.putInt("meal_id", id);
                        if (meal_type != null) bundle.putInt("meal_type", meal_type.intValue());
                        bundle.putString("promo_title", promo_title);
                        bundle.putString("promo_description", promo_description);
                        bundle.putString("promo_image", promo_image);
                        bundle.putString("promo_url", promo_url);
                        RecipeDetailFragment recipeDetailFragment = new RecipeDetailFragment();
                        recipeDetailFragment.setArguments(bundle);
                        navigationFragment.showFragment(recipeDetailFragment, "recipepromodetail");
                    }
                } else {
                    int baseDietId = adapter.baseDietId;
                    int weekNumber = adapter.weekNumber;
                    Integer recipe_id = meal.recipe_id;
                    int id = meal.id;
                    Integer meal_type = meal.meal_type;
                    Integer personalmeal_id = meal.personalmeal_id;
                    Date meal_time = meal.meal_time;
                    String subtitle = meal.subtitle;
                    // my_day and meal_time are sent only for regular meals; meal_time is sent as
                    // epoch milliseconds via getTime.
                    boolean myDay = adapter.myDay;
                    FragmentNavigator navigator = FragmentNavigator.INSTANCE;
                    NavigationFragment navigationFragment = navigator.host;
                    if (navigationFragment != null) {
                        Bundle bundle = new Bundle();
                        if (recipe_id != null) bundle.putInt("recipe_id", recipe_id.intValue());
                        if (personalmeal_id != null) bundle.putInt("personal_meal_id", personalmeal_id.intValue());
                        bundle.putInt("meal_id", id);
                        if (meal_type != null) bundle.putInt("meal_type", meal_type.intValue());
                        bundle.putInt("base_diet_id", baseDietId);
                        bundle.putInt("week_number", weekNumber);
                        if (subtitle != null) bundle.putString("subtitle", subtitle);
                        bundle.putBoolean("my_day", myDay);
                        if (meal_time != null) bundle.putLong("meal_time", meal_time.getTime());
                        RecipeDetailFragment recipeDetailFragment = new RecipeDetailFragment();
                        recipeDetailFragment.setArguments(bundle);
                        navigationFragment.showFragment(recipeDetailFragment, "recipedetail");
                    }
                }
                return;
            }
            case 1: {
                // Codes 1 and 2 only toggle the item's busy state and never navigate.
                this.item.setBusy(true);
                return;
            }
            case 2: {
                this.item.setBusy(false);
                return;
            }
            default: {
                MealItem item = this.item;
                MealOwner owner = item.owner;
                // Without an owner there is no adapter to change the meal through, so the click is
                // ignored.
                if (owner != null) {
                    APIResponses.UserRecipeMeal meal = item.meal;
                    MealPagerRef ref = (MealPagerRef)owner;
                    MealPagerAdapter adapter = ref.adapter;
                    // ask before replacing a meal the user already logged something for
                    if (meal.done != null || StringUtils.isNotEmpty(meal.comment) || (meal.picture_urls != null && meal.picture_urls.size() > 0) || (meal.rating != null && meal.rating.intValue() > 0)) {
                        // Any sign of user input counts: done set to any value including 0, a
                        // non-empty comment, at least one picture, or a rating above 0. For
                        // example, a meal with rating 0 and no other data is changed without
                        // asking.
                        AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
                        builder.setTitle(2131886159);
                        builder.setMessage(2131886161);
                        // Confirming calls the same requestMealChange as the direct path below,
                        // through ChangeMealConfirmListener.
                        builder.setPositiveButton(2131886160, new ChangeMealConfirmListener(ref, meal));
                        // The negative button's listener does nothing.
                        builder.setNegativeButton(17039360, new DismissDialogListener());
                        builder.show();
                    } else {
                        MealPagerAdapter.requestMealChange(adapter, meal);
                    }
                }
            }
        }
    }
}
