/*
 * Marks a meal as done (mode 0) or not done (any other mode). Either way it hides the done button,
 * shows the indicator, and leaves the rest to a MealDoneCallback that runs after the fragment's
 * animation.
 */
package app.recipes.ui;

import android.view.View;

import com.pelrolor.nootric.api.model.recipes.Recipe;

public final class ToggleClickListener implements View.OnClickListener
{
    public final int mode;
    public final MealFragment fragment;
    public final Recipe recipe;

    public ToggleClickListener(MealFragment fragment, Recipe recipe, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.recipe = recipe;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.mode)
        {
            case 0:
                MealFragment mealFragment = this.fragment;
                mealFragment.trackAction("done");
                // true when the state really changes, that is, when it was unset or 0; a repeated
                // tap passes false.
                boolean isDefaultDone = mealFragment.doneState == null || mealFragment.doneState == 0;
                mealFragment.doneState = 1;
                mealFragment.doneButton.setVisibility(8);
                mealFragment.doneIndicator.setVisibility(0);
                mealFragment.runAfterAnimation(new MealDoneCallback(mealFragment, isDefaultDone, recipe, 1));
                return;
            default:
                MealFragment mealFragmentUndo = this.fragment;
                mealFragmentUndo.trackAction("done");
                // Mirrors mode 0: true when the previous state was unset or 1, and mode 0 is
                // passed to the callback.
                boolean wasUndone = mealFragmentUndo.doneState == null || mealFragmentUndo.doneState == 1;
                mealFragmentUndo.doneState = 0;
                mealFragmentUndo.doneButton.setVisibility(8);
                mealFragmentUndo.doneIndicator.setVisibility(0);
                mealFragmentUndo.runAfterAnimation(new MealDoneCallback(mealFragmentUndo, wasUndone, recipe, 0));
                return;
        }
    }
}
