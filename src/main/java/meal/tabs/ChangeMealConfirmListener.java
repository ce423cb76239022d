/*
 * Positive-button handler of the change-meal confirmation dialog: confirming hands the stored meal
 * to MealPagerAdapter.requestMealChange, using the adapter held by the owner reference.
 */
package meal.tabs;

import android.content.DialogInterface;

import com.pelrolor.nootric.api.APIResponses;

public final class ChangeMealConfirmListener implements DialogInterface.OnClickListener {
    public final MealPagerRef owner;
    public final APIResponses.UserRecipeMeal meal;

    public ChangeMealConfirmListener(MealPagerRef owner, APIResponses.UserRecipeMeal meal) {
        this.owner = owner;
        this.meal = meal;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MealPagerAdapter.requestMealChange(this.owner.adapter, this.meal);
    }
}
