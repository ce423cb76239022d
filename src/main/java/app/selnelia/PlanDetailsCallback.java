/*
 * Receives the full DietPlan returned by the plan-details request and writes it into the views
 * that DietPlanDetailFragment looked up and passed in. Nothing is written unless the fragment is
 * at least STARTED, so a reply that arrives after the user has left is dropped. Each optional
 * section, namely example recipes, objectives and the nutritionist comment, is filled only when
 * present, and the two colour icons are tinted last.
 */
package app.selnelia;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.model.plans.DietPlan;
import com.pelrolor.nootric.api.model.plans.ExampleRecipe;

import java.util.List;

public final class PlanDetailsCallback extends ArgumentCallback {
    /**
     * The fragment's second plan icon, tinted with the primary colour; secondaryColorView is its
     * third icon.
     */
    public final ImageView colorView;
    public final TextView comment;
    public final TextView commentName;
    public final TextView commentTitle;
    public final ImageView commentPicture;
    public final TextView objective1;
    public final TextView objective2;
    public final TextView objective3;
    public final RecyclerView recipesList;
    public final TextView duration;
    public final TextView description;
    public final DietPlanDetailFragment fragment;
    public final ImageView secondaryColorView;

    public PlanDetailsCallback(DietPlanDetailFragment fragment, TextView description, TextView duration, RecyclerView recipesList, TextView objective1, TextView objective2, TextView objective3, TextView comment, TextView commentName, TextView commentTitle, ImageView commentPicture, ImageView colorView, ImageView secondaryColorView) {
        this.fragment = fragment;
        this.description = description;
        this.duration = duration;
        this.recipesList = recipesList;
        this.objective1 = objective1;
        this.objective2 = objective2;
        this.objective3 = objective3;
        this.comment = comment;
        this.commentName = commentName;
        this.commentTitle = commentTitle;
        this.commentPicture = commentPicture;
        this.colorView = colorView;
        this.secondaryColorView = secondaryColorView;
    }

    @Override
    public final void done(Object obj) {
        DietPlan dietPlan = (DietPlan) obj;
        if (this.fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            this.description.setText(dietPlan.getShortDescription());
            this.duration.setText(dietPlan.getDuration());
            if (dietPlan.getExampleRecipes() != null) {
                List<ExampleRecipe> exampleRcp = dietPlan.getExampleRecipes();
                ReviewsAdapter reviewsAdapter = new ReviewsAdapter();
                // Example recipes go into a new ReviewsAdapter on every reply, replacing any
                // adapter the list already had.
                reviewsAdapter.recipes = exampleRcp;
                this.recipesList.setAdapter(reviewsAdapter);
            }
            if (dietPlan.getObjectives() != null) {
                // Reads exactly the first three objectives, so the list needs at least three
                // entries, and any further entries are not shown.
                this.objective1.setText((CharSequence) dietPlan.getObjectives().get(0));
                this.objective2.setText((CharSequence) dietPlan.getObjectives().get(1));
                this.objective3.setText((CharSequence) dietPlan.getObjectives().get(2));
            }
            if (dietPlan.getNutritionistComment() != null) {
                this.comment.setText(dietPlan.getNutritionistComment().getComment());
                this.commentName.setText(dietPlan.getNutritionistComment().getName());
                this.commentTitle.setText(dietPlan.getNutritionistComment().getTitle());
                ImageView nutritionistImageview = this.commentPicture;
                // Shared circle-crop options
                com.bumptech.glide.Glide.with(nutritionistImageview).load(dietPlan.getNutritionistComment().getPicture()).apply(RequestOptions.circleCropTransform()).into(nutritionistImageview);
            }
            // On a parse failure, the primary tint takes the constant set in the catch and the
            // secondary keeps -1. Either way, these tints replace the ones the fragment set
            // earlier.
            int color = -1;
            int parseColor;
            try {
                parseColor = Color.parseColor(dietPlan.getColorCode());
                color = Color.parseColor(dietPlan.getSecondaryColorCode());
            } catch (Exception e) {
                parseColor = -7829368;
            }
            this.colorView.getDrawable().setTint(parseColor);
            this.secondaryColorView.getDrawable().setTint(color);
        }
    }
}
