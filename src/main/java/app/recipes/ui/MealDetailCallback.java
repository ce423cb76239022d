/*
 * Copies a fetched meal's rating, comment, first picture and done flag onto the meal screen and
 * redraws it. On error it hides the progress view.
 */
package app.recipes.ui;

import android.view.View;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

public final class MealDetailCallback extends ArgumentCallback {

    public final MealFragment mealScreen;

    public MealDetailCallback(MealFragment mealScreen) {
        super();
        this.mealScreen = mealScreen;
    }

    @Override
    public void done(Object response) {
        APIResponses.UserRecipeMeal meal = (APIResponses.UserRecipeMeal) response;
        // A null rating leaves the screen's current rating as it is, but comment and done are
        // always overwritten, even with null.
        if (meal.rating != null) {
            mealScreen.rating = meal.rating;
        }
        mealScreen.comment = meal.comment;
        // Only the first URL is used; with an empty or null list the previous pictureUrl stays.
        if ((meal.picture_urls != null) && (meal.picture_urls.size() > 0)) {
            mealScreen.pictureUrl = meal.picture_urls.get(0);
        }
        mealScreen.done = meal.done;
        mealScreen.refresh();
    }

    @Override
    public void error(String error, Throwable t) {
        super.error(error, t);
        // The progress view is hidden only on this error path; done() leaves it to refresh().
        mealScreen.progressView.setVisibility(View.GONE);
    }
}
