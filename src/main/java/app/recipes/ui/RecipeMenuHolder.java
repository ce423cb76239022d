/*
 * Fills the meal screen once a Recipe arrives. It stores the recipe and logs "view recipe" events
 * to the Analytics wrapper, Firebase and AppHelpers. Only if the host activity is still alive does
 * it bind the views: image, title, duration, difficulty, servings, shopping list and details. It
 * also binds the HTML preparation text and step list, the toggle and action buttons, and the
 * nutrition values. Recipes with access level above 1 show an upgrade banner unless showNutrition
 * is set. A 500 ms delayed ScreenFlagRunnable is always posted at the end, even when binding was
 * skipped.
 */
package app.recipes.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.a2t.a2tlib.views.text.HtmlTextViewWrapper;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.FormattedPreparation;
import com.pelrolor.nootric.api.model.recipes.NutritionalInfo;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.api.model.recipes.Step;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.core.ScreenFlagRunnable;
import analytics.Analytics;
import app.callbacks.TaskCallback;
import app.selnelia.ReviewsAdapter;
import app.filesection.AppHelpers;
import app.home.ContentAdapter;
import imageload.ImageTransitions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RecipeMenuHolder extends ArgumentCallback {

    /**
     * True shows nutrition amounts with reference percentages and hides the upgrade banner; false
     * shows the percent hint instead.
     */
    public final boolean showNutrition;
    public final MealFragment mealScreen;

    public RecipeMenuHolder(MealFragment mealScreen, boolean showNutrition) {
        super();
        this.mealScreen = mealScreen;
        this.showNutrition = showNutrition;
    }

    @Override
    public void done(Object result) {
        Recipe recipe = (Recipe) result;
        // Stored before the activity check, so the screen keeps the recipe even when its views are
        // not bound.
        mealScreen.recipe = recipe;
        Map<String, Object> properties = new HashMap<>();
        Bundle bParams = new Bundle();
        // recipeId comes from the screen, not from the fetched recipe; the upgrade event further
        // down uses recipe.getId() instead.
        properties.put("Recipe ID", mealScreen.recipeId);
        bParams.putInt("recipe_id", mealScreen.recipeId);
        properties.put("Recipe Title", recipe.getTitle());
        bParams.putString("recipe_title", recipe.getTitle());
        // personalMealId is nullable and absent for recipes opened outside a meal plan; the key is
        // left out then, because Bundle.putInt would unbox null.
        if (mealScreen.personalMealId != null) {
            properties.put("Personal Meal ID", mealScreen.personalMealId);
            bParams.putInt("personal_meal_id", mealScreen.personalMealId);
        }
        Analytics.trackEvent("View Recipe", properties);
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("view_recipe", bParams);
        Map<String, Object> openProperties = new HashMap<>();
        openProperties.put("recipe_title", recipe.getTitle());
        openProperties.put("recipe_id", mealScreen.recipeId);
        // A third, separate log with snake_case keys, sent through AppHelpers under the
        // "recipe"/"open" category and action.
        AppHelpers.getInstance().logEvent("recipe", "open", openProperties);
        Recipe mealRecipe = mealScreen.recipe;
        FragmentActivity activity = mealScreen.getActivity();
        // Binding views on a finishing or destroyed activity would fail, so everything up to the
        // delayed post is skipped in that case.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            mealScreen.contentView.setVisibility(View.VISIBLE);
            // Example: access level 2 with showNutrition false shows the banner and logs "View
            // Recipe Not Allowed"; level 1, or showNutrition true, hides the banner.
            if ((mealRecipe.getAccessLevelId() > 1) && !showNutrition) {
                mealScreen.upgradeBanner.setVisibility(View.VISIBLE);
                Button upgradeButton = mealScreen.upgradeBanner.findViewById(R.id.button_upgrade);
                // The upgrade button and the action button below use the same listener type, with
                // kinds 2 and 3.
                upgradeButton.setOnClickListener(new ActionClickListener(mealScreen, 2));
                int recipeId = mealScreen.recipe.getId();
                String recipeTitle = mealScreen.recipe.getTitle();
                Map<String, Object> analyticsProperties = new HashMap<>();
                analyticsProperties.put("Recipe id", recipeId);
                analyticsProperties.put("Recipe Title", recipeTitle);
                Analytics.trackEvent("View Recipe Not Allowed", analyticsProperties);
            } else {
                mealScreen.upgradeBanner.setVisibility(View.GONE);
            }
            // With no image URL, the image view keeps whatever it showed before.
            if (StringUtils.isNotEmpty(mealRecipe.getImgUrl())) {
                Glide.with(mealScreen.imageView).load(mealRecipe.getImgUrl()).transition(ImageTransitions.defaultTransition()).into(mealScreen.imageView);
            }
            mealScreen.titleView.setText(mealRecipe.getTitle());
            // Saved on the screen because ChangeMealCallback later sends recipeTitle to d_2.F.
            mealScreen.recipeTitle = mealRecipe.getTitle();
            mealScreen.durationView.setText(mealScreen.getString(R.string.meal_plan_details_duration, mealRecipe.getDurationMinutes()));
            String difficulty = mealRecipe.getDificulty();
            // Only "easy", "medium" and "hard" set a label; any other value leaves the view as it
            // was, and a null string throws NullPointerException in the switch.
            switch (difficulty) {
                case "medium":
                    mealScreen.difficultyView.setText(R.string.difficulty_medium);
                    break;
                case "easy":
                    mealScreen.difficultyView.setText(R.string.difficulty_easy);
                    break;
                case "hard":
                    mealScreen.difficultyView.setText(R.string.difficulty_hard);
                    break;
            }
            // The count rounds up for plural selection, while the text keeps up to two decimals in
            // the default locale. Example: 2.5 people picks the plural form for 3 and shows "2.5";
            // 1.0 picks the form for 1 and shows "1".
            mealScreen.servingsView.setText(mealScreen.getResources().getQuantityString(R.plurals.nservings, (int) Math.ceil(mealRecipe.getNumPeople()), new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.getDefault())).format(mealRecipe.getNumPeople())));
            // With no shop items, neither the count nor the list adapter is set.
            if (mealRecipe.getShopItems() != null) {
                mealScreen.shopCountView.setText(mealScreen.getString(R.string.picker_title_preferred_item_count, mealRecipe.getShopItems().size()));
                ReviewsAdapter shopItemsAdapter = new ReviewsAdapter(mealRecipe.getShopItems(), 1);
                mealScreen.shopList.setAdapter(shopItemsAdapter);
            }
            mealScreen.bindDetails();
            // One TaskCallback is shared by both HTML loads below.
            TaskCallback taskCallback = new TaskCallback(activity, 12);
            // With no formatted preparation, none of the three preparation views are hidden or
            // filled.
            if (mealRecipe.getFormattedPreparation() != null) {
                FormattedPreparation preparation = mealRecipe.getFormattedPreparation();
                List<Step> steps = preparation.getSteps();
                String preSteps = preparation.getPreSteps();
                String postSteps = preparation.getPostSteps();
                // Empty or missing text hides its view instead of leaving an empty HTML block.
                if ((preSteps != null) && (!preSteps.isEmpty())) {
                    HtmlTextViewWrapper.loadHtml(mealScreen.preStepsView, preSteps, true, taskCallback);
                } else {
                    mealScreen.preStepsView.setVisibility(View.GONE);
                }
                if ((postSteps != null) && (!postSteps.isEmpty())) {
                    HtmlTextViewWrapper.loadHtml(mealScreen.postStepsView, postSteps, true, taskCallback);
                } else {
                    mealScreen.postStepsView.setVisibility(View.GONE);
                }
                // The step list is hidden when there are no steps, so an empty adapter is never
                // set.
                if ((steps != null) && (steps.size() > 0)) {
                    ContentAdapter preparationAdapter = new ContentAdapter(activity, steps, 2);
                    mealScreen.stepsList.setAdapter(preparationAdapter);
                } else {
                    mealScreen.stepsList.setVisibility(View.GONE);
                }
            }
            // The two toggles share one listener class; 0 and 1 tell them apart.
            mealScreen.toggleOneButton.setOnClickListener(new ToggleClickListener(mealScreen, mealRecipe, 0));
            mealScreen.toggleTwoButton.setOnClickListener(new ToggleClickListener(mealScreen, mealRecipe, 1));
            mealScreen.actionButton.setOnClickListener(new ActionClickListener(mealScreen, 3));
            // Missing nutritional info leaves the nutrition layout at its current visibility.
            if (mealRecipe.getNutritionalInfo() != null) {
                mealScreen.nutritionLayout.setVisibility(View.VISIBLE);
                NutritionalInfo nutritionalInfo = mealRecipe.getNutritionalInfo();
                if (showNutrition) {
                    // Each percent is value*100 divided by that nutrient's reference amount, using
                    // integer division that drops the remainder. Example: 650 kcal gives
                    // 65000/2000 = 32, and 20 g fat gives 2000/65 = 30. Protein's divisor of 100
                    // makes the percent equal the grams.
                    int kcalGuidePercent = nutritionalInfo.getKcal().intValue() * 100 / 2000;
                    int proteinGuidePercent = nutritionalInfo.getProtein().intValue() * 100 / 100;
                    int carbGuidePercent = nutritionalInfo.getCarb().intValue() * 100 / 250;
                    int fatGuidePercent = nutritionalInfo.getFat().intValue() * 100 / 65;
                    int fiberGuidePercent = nutritionalInfo.getFiber().intValue() * 100 / 35;
                    mealScreen.kcalView.setText(mealScreen.getString(R.string.meal_plan_meal_energy, nutritionalInfo.getKcal()));
                    mealScreen.kcalPercentView.setText(mealScreen.getString(R.string.guide_percent_float, kcalGuidePercent));
                    mealScreen.proteinView.setText(mealScreen.getString(R.string.meal_plan_meal_macro, nutritionalInfo.getProtein()));
                    mealScreen.proteinPercentView.setText(mealScreen.getString(R.string.guide_percent_float, proteinGuidePercent));
                    mealScreen.carbView.setText(mealScreen.getString(R.string.meal_plan_meal_macro, nutritionalInfo.getCarb()));
                    mealScreen.carbPercentView.setText(mealScreen.getString(R.string.guide_percent_float, carbGuidePercent));
                    mealScreen.fatView.setText(mealScreen.getString(R.string.meal_plan_meal_macro, nutritionalInfo.getFat()));
                    mealScreen.fatPercentView.setText(mealScreen.getString(R.string.guide_percent_float, fatGuidePercent));
                    mealScreen.fiberView.setText(mealScreen.getString(R.string.meal_plan_meal_macro, nutritionalInfo.getFiber()));
                    mealScreen.fiberPercentView.setText(mealScreen.getString(R.string.guide_percent_float, fiberGuidePercent));
                    mealScreen.percentGroup.setVisibility(View.VISIBLE);
                    mealScreen.percentHint.setVisibility(View.GONE);
                } else {
                    // Without showNutrition, only the percentages are swapped for a hint; the
                    // layout itself stays visible.
                    mealScreen.percentGroup.setVisibility(View.GONE);
                    mealScreen.percentHint.setVisibility(View.VISIBLE);
                }
            }
        }
        // Posted on a Handler of the current thread's looper, so a background caller without a
        // looper would throw here.
        new Handler().postDelayed(new ScreenFlagRunnable(this, showNutrition, 1), 500L);
    }
}
