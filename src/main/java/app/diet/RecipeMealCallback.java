/*
 * Completes a meal swap for MealRotationCallback. Once the change-meal request succeeds, it
 * reports the locally built meal, not the server's returned value, to the owner's callback.
 * Failures are forwarded the same way, and a null owner callback is skipped.
 */
package app.diet;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

public final class RecipeMealCallback extends ArgumentCallback<APIResponses.UserRecipeMeal> {
    public final APIResponses.UserRecipeMeal meal;
    public final MealRotationCallback owner;

    public RecipeMealCallback(MealRotationCallback owner, APIResponses.UserRecipeMeal meal) {
        this.owner = owner;
        this.meal = meal;
    }

    @Override
    public void done(APIResponses.UserRecipeMeal value) {
        if (this.owner.callback != null) {
            this.owner.callback.done(this.meal);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        super.error(msg, t);
        if (this.owner.callback != null) {
            this.owner.callback.error(msg, t);
        }
    }
}
