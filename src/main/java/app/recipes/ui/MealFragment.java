/*
 * Builds the recipe screen from its arguments, then loads the recipe and, when a personal meal id
 * is given, the plate through separate API calls that are handed this fragment. Plate changes made
 * here (doneState, rating, comment, recipeKey) stay local until fetchRecipe sends them all in one
 * updateMeal call; its answer replaces done and pictureUrl and clears doneState. The promo
 * argument skips all loading. Most taps go through listeners built with a numeric code and this
 * fragment, which call back into its public methods: refresh, adjustAmount, setState,
 * updateRatingUi, runAfterAnimation, openComment, close and the tracking methods.
 */
package app.recipes.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.DoneCallback;
import com.a2t.a2tlib.tools.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.RateRecipeActivity;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.recipes.ShopItem;
import com.pelrolor.nootric.api.model.recipes.Recipe;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import actions.CallbackRouter;
import analytics.Analytics;
import app.diet.DietManager;
import app.diet.MealRotationCallback;
import app.diet.NavigationFragment;
import app.diet.StackedFragment;
import app.diet.UserSession;
import app.filesection.AppHelpers;
import ui.AuthCallback;

/**
 * A recipe: its picture, servings, ingredients, steps and nutrition, to bookmark and share. Opened
 * for a meal of the user's diet (personal_meal_id), it also keeps the meal's plate on the server:
 * done, rating, comment and photo, and the meal can be swapped. A promo meal shows its promo.
 * RecipeDetailFragment is the name the navigation opens it under.
 */
public class MealFragment extends StackedFragment {
    /** How long the rating and done changes animate before they are saved. */
    public static final long ANIMATION_DURATION = 400L;

    /**
     * -1 when the arguments have no recipe_id; that value is still passed to getRecipe.
     */
    public Integer recipeId;
    /**
     * null marks a recipe that is not a meal: tabs and swap stay hidden, no plate is loaded and
     * fetchRecipe saves nothing.
     */
    public Integer personalMealId;
    public int mealId;
    public int mealType;
    /**
     * null without meal_time. A null date hides the swap button and makes trackEvent skip its
     * second report.
     */
    public Date mealDate;
    /** The diet week of the meal, which the meal events report. */
    public int dayIndex;
    public int baseDietId;
    public String subtitle;
    public Recipe recipe;
    public String recipeTitle;
    public RecipesViewModel recipesViewModel;
    /** The plate as the server has it: done is 1 once eaten, rating -1 for none. */
    public Integer done;
    /**
     * -1 means no rating; fetchRecipe sends null for any value that is not above 0.
     */
    public int rating = -1;
    public String comment;
    public String note;
    /**
     * The first picture URL from the server's answer; refresh shows it in preference to recipeKey.
     */
    public String pictureUrl;
    /** Done (1) or not (0) as just chosen here, until it is saved. */
    public Integer doneState;
    /** The key of the photo just uploaded. */
    public String recipeKey;
    /** The servings the recipe's amounts are given for. */
    public double baseServings;

    public View contentView, progressView, upgradeBanner, nutritionLayout, percentGroup, percentHint;
    public View contentOne, contentTwo, doneButton, doneIndicator, toggleOneButton, toggleTwoButton;
    public View actionButton, shareButton, bookmarkButton, commentLayout, commentContainer, progressBar, errorView;
    public ImageView imageView, favoriteButton, photoView, ratingIcon1, ratingIcon2, ratingIcon3, ratingIcon4;
    public TextView titleView, durationView, difficultyView, servingsView, shopCountView, preStepsView, postStepsView;
    public TextView kcalView, kcalPercentView, proteinView, proteinPercentView, carbView, carbPercentView;
    public TextView fatView, fatPercentView, fiberView, fiberPercentView, nutritionView, tabOne, tabTwo, commentText;
    public RecyclerView shopList, stepsList;

    /**
     * Thin static delegate to DisplayUtils.dpToPx.
     */
    public static float dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe_detail, container, false);
        // With no arguments an empty bundle is used, so every lookup below falls back: ints to 0,
        // strings to null, flags to false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // containsKey is needed because getInt gives 0 for a missing key, and 0 could not be told
        // from a real id.
        recipeId = args.containsKey("recipe_id") ? args.getInt("recipe_id") : -1;
        personalMealId = args.containsKey("personal_meal_id") ? args.getInt("personal_meal_id") : null;
        // These have no check, so a missing key yields 0.
        mealId = args.getInt("meal_id");
        mealType = args.getInt("meal_type");
        baseDietId = args.getInt("base_diet_id");
        // The week_number argument is stored as dayIndex.
        dayIndex = args.getInt("week_number");
        subtitle = args.getString("subtitle");
        mealDate = args.containsKey("meal_time") ? new Date(args.getLong("meal_time")) : null;

        contentView = view.findViewById(R.id.recipe_content);
        progressView = view.findViewById(R.id.recipe_progress);
        upgradeBanner = view.findViewById(R.id.recipe_upgrade_banner);
        imageView = view.findViewById(R.id.recipe_detail_image);
        titleView = view.findViewById(R.id.recipe_detail_title);
        durationView = view.findViewById(R.id.recipe_detail_duration);
        difficultyView = view.findViewById(R.id.recipe_detail_difficulty);
        servingsView = view.findViewById(R.id.recipe_servings);
        shopCountView = view.findViewById(R.id.recipe_shop_count);
        shopList = view.findViewById(R.id.recipe_shop_list);
        preStepsView = view.findViewById(R.id.recipe_pre_steps);
        postStepsView = view.findViewById(R.id.recipe_post_steps);
        stepsList = view.findViewById(R.id.recipe_steps);
        nutritionLayout = view.findViewById(R.id.recipe_nutrition_layout);
        nutritionView = view.findViewById(R.id.recipe_nutrition_title);
        kcalView = view.findViewById(R.id.recipe_kcal);
        kcalPercentView = view.findViewById(R.id.recipe_kcal_percent);
        proteinView = view.findViewById(R.id.recipe_protein);
        proteinPercentView = view.findViewById(R.id.recipe_protein_percent);
        carbView = view.findViewById(R.id.recipe_carb);
        carbPercentView = view.findViewById(R.id.recipe_carb_percent);
        fatView = view.findViewById(R.id.recipe_fat);
        fatPercentView = view.findViewById(R.id.recipe_fat_percent);
        fiberView = view.findViewById(R.id.recipe_fiber);
        fiberPercentView = view.findViewById(R.id.recipe_fiber_percent);
        percentGroup = view.findViewById(R.id.recipe_percent_group);
        percentHint = view.findViewById(R.id.recipe_percent_hint);
        tabOne = view.findViewById(R.id.recipe_tab_one);
        tabTwo = view.findViewById(R.id.recipe_tab_two);
        contentOne = view.findViewById(R.id.recipe_content_one);
        contentTwo = view.findViewById(R.id.recipe_content_two);
        doneButton = view.findViewById(R.id.recipe_done_buttons);
        toggleOneButton = view.findViewById(R.id.recipe_mark_done);
        toggleTwoButton = view.findViewById(R.id.recipe_undo_done);
        doneIndicator = view.findViewById(R.id.recipe_done_progress);
        ratingIcon1 = view.findViewById(R.id.rating_star_1);
        ratingIcon2 = view.findViewById(R.id.rating_star_2);
        ratingIcon3 = view.findViewById(R.id.rating_star_3);
        ratingIcon4 = view.findViewById(R.id.rating_star_4);
        commentLayout = view.findViewById(R.id.recipe_add_comment);
        // errorView is the same view as commentLayout, not a separate one.
        errorView = commentLayout;
        commentContainer = view.findViewById(R.id.recipe_comment_container);
        commentText = view.findViewById(R.id.recipe_comment_text);
        progressBar = view.findViewById(R.id.recipe_comment_progress);
        photoView = view.findViewById(R.id.recipe_meal_photo);
        actionButton = view.findViewById(R.id.recipe_swap);
        shareButton = view.findViewById(R.id.recipe_share);
        favoriteButton = view.findViewById(R.id.recipe_bookmark);
        // bookmarkButton and favoriteButton are one ImageView under two names.
        bookmarkButton = favoriteButton;

        // Each code picks what the listener does with this fragment; only the recipe tab is
        // handled here directly, by a lambda.
        view.findViewById(R.id.recipe_back).setOnClickListener(new ActionClickListener(this, 0));
        shareButton.setOnClickListener(new ActionClickListener(this, 7));
        view.findViewById(R.id.recipe_servings_more).setOnClickListener(new ActionClickListener(this, 5));
        view.findViewById(R.id.recipe_servings_less).setOnClickListener(new ActionClickListener(this, 6));
        percentHint.setOnClickListener(new ActionClickListener(this, 9));
        tabOne.setOnClickListener(tab -> setState("recipe"));
        tabTwo.setOnClickListener(new ActionClickListener(this, 4));
        view.findViewById(R.id.recipe_add_photo).setOnClickListener(new ActionClickListener(this, 8));
        for (ImageView star : new ImageView[]{ratingIcon1, ratingIcon2, ratingIcon3, ratingIcon4}) {
            star.setOnClickListener(new ActionClickListener(this, 10));
        }
        // The add-comment prompt and the shown comment share code 10, so adding and editing a
        // comment start the same way.
        commentLayout.setOnClickListener(new com.google.android.material.datepicker.SharedClickListener(this, 10));
        commentContainer.setOnClickListener(new com.google.android.material.datepicker.SharedClickListener(this, 10));

        // A promo returns before the view model and reload, so nothing about a recipe or plate is
        // fetched.
        if (args.getBoolean("promo")) {
            showPromo(view, args);
            return view;
        }
        // The plate and the swap belong to a meal of the diet only.
        boolean meal = personalMealId != null;
        view.findViewById(R.id.recipe_tabs).setVisibility(meal ? View.VISIBLE : View.GONE);
        // Swapping needs the meal's date as well, because close passes mealDate on to the rotation
        // callback.
        actionButton.setVisibility(meal && mealDate != null ? View.VISIBLE : View.GONE);

        // ViewModelProvider(this) scopes the model to this fragment; the observer is tied to the
        // view lifecycle, so it stops when the view is destroyed.
        recipesViewModel = new ViewModelProvider(this).get(RecipesViewModel.class);
        // The bookmark icon follows the bookmarks kept in the recipe database.
        recipesViewModel.recipesFlow.observe(getViewLifecycleOwner(), new CallbackRouter(this, 8));
        // Shows the spinner and starts the loads.
        reload();
        return view;
    }

    private void showPromo(View view, Bundle args) {
        // The promo has no load, so the spinner is hidden at once.
        progressView.setVisibility(View.GONE);
        view.findViewById(R.id.recipe_promo).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.recipe_promo_title)).setText(args.getString("promo_title"));
        ((TextView) view.findViewById(R.id.recipe_promo_description)).setText(args.getString("promo_description"));
        // The image view is left untouched when the URL is null or empty.
        if (StringUtils.isNotEmpty(args.getString("promo_image"))) {
            ImageView promoImage = view.findViewById(R.id.recipe_promo_image);
            Glide.with(promoImage).load(args.getString("promo_image")).into(promoImage);
        }
        String url = args.getString("promo_url");
        View open = view.findViewById(R.id.recipe_promo_open);
        // Without a URL the button is GONE; its listener is still set, but it cannot be tapped.
        open.setVisibility(StringUtils.isNotEmpty(url) ? View.VISIBLE : View.GONE);
        open.setOnClickListener(button -> NootricApplication.handleUrl(getActivity(), url));
    }

    /** Loads the recipe and the meal again, leaving what was chosen here and not saved. */
    public void reload() {
        // Drops the unsaved done choice so that refresh falls back to the server's done.
        doneState = null;
        note = null;
        progressView.setVisibility(View.VISIBLE);
        reloadMeal();
    }

    /** Loads the recipe, and for a meal its plate. */
    public void reloadMeal() {
        // The premium flag is read at the time of the call and passed with the fragment to the
        // recipe callback.
        APIHelper.getInstance().getRecipe(recipeId, new RecipeMenuHolder(this, UserSession.isPremium()));
        if (personalMealId != null) {
            APIHelper.getInstance().getPersonalMeal(personalMealId, new MealDetailCallback(this));
        }
    }

    /** Shows the plate as it stands. */
    public void refresh() {
        progressView.setVisibility(View.GONE);
        // A pending choice wins over the server: with done 1 but doneState 0 the meal shows as not
        // eaten, with the mark-done button.
        boolean eaten = doneState != null ? doneState == 1 : done != null && done == 1;
        // The done buttons replace the save indicator.
        doneIndicator.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        toggleOneButton.setVisibility(eaten ? View.GONE : View.VISIBLE);
        toggleTwoButton.setVisibility(eaten ? View.VISIBLE : View.GONE);
        // Redraws the rating without the pop animation.
        updateRatingUi(rating, false);
        boolean commented = StringUtils.isNotEmpty(comment);
        commentLayout.setVisibility(commented ? View.GONE : View.VISIBLE);
        commentContainer.setVisibility(commented ? View.VISIBLE : View.GONE);
        refreshLayout();
        // The server's URL wins; recipeKey fills in when the server has no picture URL yet, for
        // example for a photo just uploaded.
        String picture = StringUtils.isNotEmpty(pictureUrl) ? pictureUrl : recipeKey;
        photoView.setVisibility(StringUtils.isNotEmpty(picture) ? View.VISIBLE : View.GONE);
        if (StringUtils.isNotEmpty(picture)) {
            Glide.with(photoView).load(picture).placeholder(R.drawable.placeholder_meal_photo).into(photoView);
        }
    }

    /** Shows the comment as it stands. */
    public void refreshLayout() {
        progressBar.setVisibility(View.GONE);
        commentText.setText(comment);
        // Re-measures the container so it fits the new comment's length.
        commentContainer.requestLayout();
    }

    /** Binds what the loaded recipe gives beyond its sections: the servings it is given for. */
    public void bindDetails() {
        // The servings the amounts refer to; adjustAmount scales every shop item against this
        // value.
        baseServings = recipe.getNumPeople();
        // For a meal the spinner stays until refresh hides it, once the plate is shown.
        if (personalMealId == null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** Changes the servings by delta, down to half a serving, and the amounts with them. */
    public void adjustAmount(double delta) {
        // Half a serving is the floor: 1 - 1 = 0 is refused, while 1.5 - 1 = 0.5 is allowed.
        // Nothing happens before the recipe has loaded.
        if (recipe == null || recipe.numPeople + delta < 0.5) {
            return;
        }
        recipe.numPeople = recipe.numPeople + delta;
        if (recipe.getShopItems() != null) {
            for (ShopItem item : recipe.getShopItems()) {
                // The multiplier is the ratio to the loaded servings; a recipe for 4 set to 6
                // gives 1.5 on every item.
                item.personMultiplicator = recipe.numPeople / baseServings;
            }
            shopList.getAdapter().notifyDataSetChanged();
        }
        // The plural form uses the rounded-up count, so 1.5 picks the form for 2. The number shows
        // at most two decimals, with the locale's separator.
        servingsView.setText(getResources().getQuantityString(R.plurals.nservings, (int) Math.ceil(recipe.numPeople), new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.getDefault())).format(recipe.numPeople)));
        trackAction("servings");
    }

    /** "recipe" shows the recipe's tab; any other state (the photo, ...) the plate's. */
    public void setState(String state) {
        // Any state other than "recipe", null included, shows the plate's tab.
        boolean plate = !"recipe".equals(state);
        contentOne.setVisibility(plate ? View.GONE : View.VISIBLE);
        contentTwo.setVisibility(plate ? View.VISIBLE : View.GONE);
        // The shown tab is white on dark text; the other is grey with light text.
        tabOne.setBackgroundColor(plate ? Color.parseColor("#ededed") : Color.WHITE);
        tabTwo.setBackgroundColor(plate ? Color.WHITE : Color.parseColor("#ededed"));
        tabOne.setTextColor(Color.parseColor(plate ? "#979797" : "#4a4a4a"));
        tabTwo.setTextColor(Color.parseColor(plate ? "#4a4a4a" : "#979797"));
    }

    /** Marks the chosen rating's face (1 to 4) and clears the others; animated, it pops. */
    public void updateRatingUi(int value, boolean animate) {
        // The three arrays are index-aligned: face i+1 uses on[i] and off[i].
        ImageView[] icons = {ratingIcon1, ratingIcon2, ratingIcon3, ratingIcon4};
        int[] on = {R.drawable.ic_rating_1_on, R.drawable.ic_rating_2_on, R.drawable.ic_rating_3_on, R.drawable.ic_rating_4_on};
        int[] off = {R.drawable.ic_rating_1_off, R.drawable.ic_rating_2_off, R.drawable.ic_rating_3_off, R.drawable.ic_rating_4_off};
        for (int i = 0; i < icons.length; i++) {
            // A value outside 1 to 4, such as the -1 for no rating, leaves every face off.
            icons[i].setImageResource(value == i + 1 ? on[i] : off[i]);
            if (animate && value == i + 1) {
                // The pop starts the face at 1.3 times its size and shrinks it back over
                // ANIMATION_DURATION.
                icons[i].setScaleX(1.3f);
                icons[i].setScaleY(1.3f);
                icons[i].animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
            }
        }
    }

    /**
     * Stores the rating only; it reaches the server with the next fetchRecipe.
     */
    public void saveRating(int value) {
        rating = value;
    }

    /** Saves the plate once the running change has animated, then runs done. */
    public void runAfterAnimation(DoneCallback done) {
        // postDelayed runs the save on the main thread after the 400 ms animation.
        contentView.postDelayed(() -> fetchRecipe(done), ANIMATION_DURATION);
    }

    /**
     * Saves the plate (done, rating, comment and the photo just uploaded) on the server, then runs
     * done, also after an error; a recipe that is no meal has nothing to save.
     */
    public void fetchRecipe(DoneCallback done) {
        // A recipe that is not a meal completes at once, so callers can run done the same way for
        // both.
        if (personalMealId == null) {
            done.done();
            return;
        }
        // The pending choice, or else the server's value; when both are null, no done state is
        // sent.
        Integer state = doneState != null ? doneState : this.done;
        AuthCallback saved = new AuthCallback(1, this, done);
        // The rating goes only when positive, the photo list only with a freshly uploaded key, and
        // the state as the string "0" or "1".
        APIHelper.getInstance().updateMeal(personalMealId, comment, rating > 0 ? rating : null,
                recipeKey != null ? Collections.singletonList(recipeKey) : null,
                state != null ? String.valueOf(state) : null, new ArgumentCallback<APIResponses.UserRecipeMeal>() {
                    @Override
                    public void done(APIResponses.UserRecipeMeal meal) {
                        // The server's done becomes the state and the pending choice is cleared,
                        // so the next refresh shows what was saved.
                        MealFragment.this.done = meal.done;
                        doneState = null;
                        // Only the first URL is kept; an empty or missing list leaves the previous
                        // pictureUrl.
                        if (meal.picture_urls != null && meal.picture_urls.size() > 0) {
                            pictureUrl = meal.picture_urls.get(0);
                        }
                        // Success and failure both go through the same AuthCallback of mode 1
                        // wrapping done, so done runs in both cases.
                        saved.done();
                    }

                    @Override
                    public void error(String message, Throwable throwable) {
                        saved.error(message, throwable);
                    }
                });
    }

    /** Opens the comment screen; HomeActivity hands its answer (request 9) to the listener's callback. */
    public void openComment(com.google.android.material.datepicker.SharedClickListener listener) {
        // The callback waits in a single static slot; opening the comment screen again replaces
        // whatever was waiting there.
        com.bumptech.glide.SharedState.k = new app.callbacks.TaskCallback(listener, 8);
        // The prompt gives way to the spinner until the answer arrives; refreshLayout hides the
        // spinner.
        commentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), RateRecipeActivity.class);
        intent.putExtra("comment", comment);
        // Started from the activity, not the fragment, so the result with code 9 reaches the
        // activity's onActivityResult.
        requireActivity().startActivityForResult(intent, 9);
    }

    /** Swaps the meal for another of the week's menu for its meal type. */
    public void close() {
        // The base diet, week and meal type select the menu; the current recipe, meal, subtitle
        // and date go to the rotation callback along with this fragment's ChangeMealCallback.
        APIHelper.getInstance().getMeals(baseDietId, dayIndex, mealType, new MealRotationCallback(DietManager.instance, mealType, recipeId, personalMealId, subtitle, mealDate, new ChangeMealCallback(this)));
    }

    public void goBack() {
        // Once detached there is no host, and nothing happens.
        NavigationFragment host = (NavigationFragment) getParentFragment();
        if (host != null) {
            host.navigateUp();
        }
    }

    /** Reports an action on the recipe (done, rate, servings). */
    public void trackAction(String action) {
        // recipeTitle is null until it is set, and is then reported as null.
        Map<String, Object> properties = new HashMap<>();
        properties.put("recipe_title", recipeTitle);
        properties.put("recipe_id", recipeId);
        AppHelpers.getInstance().logEvent("recipe", action, properties);
    }

    /** Reports a change of the plate: its comment, rating or picture, whichever is given. */
    public void trackEvent(String event, String comment, Integer rating, String picture) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Meal ID", mealId);
        properties.put("Recipe ID", recipeId);
        properties.put("Recipe Title", recipeTitle);
        // A comment wins over a rating, and a rating over a picture: with comment null and rating
        // 3, "rating" and 3 are reported.
        String tracked = comment != null ? "comment" : rating != null ? "rating" : "picture";
        Object value = comment != null ? comment : rating != null ? rating : picture;
        // The value is stored under the event's own name.
        properties.put(event, value);
        Analytics.trackEvent(event, properties);
        // The second report needs the meal's date, and so only happens for a meal opened with one.
        if (mealDate != null) {
            d_2.F(mealType, mealDate, dayIndex, recipeId, recipeTitle, tracked, value);
        }
    }

    /**
     * Only delegates to trackEvent with the same arguments.
     */
    public void saveImage(String event, String comment, Integer rating, String picture) {
        trackEvent(event, comment, rating, picture);
    }
}
