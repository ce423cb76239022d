/*
 * Runs the follow-up work of an action once it completes, with mode deciding what target is and
 * what it is cast to. Mode 0 finishes a star rating on a MealFragment, mode 1 swaps the comment
 * input for the posted comment, and any other mode returns a NavigationFragment to its root. A
 * target of the wrong type for the mode throws ClassCastException.
 */
package app.recipes.ui;

import androidx.fragment.app.FragmentManager;

import com.a2t.a2tlib.tools.DoneCallback;

import app.callbacks.TaskCallback;
import app.diet.NavigationFragment;

public final class ActionDoneCallback implements DoneCallback
{
    public final int mode;
    public final Object target;

    public ActionDoneCallback(Object mealFragment, int mode)
    {
        this.mode = mode;
        this.target = mealFragment;
    }

    @Override
    public final void done()
    {
        switch (this.mode)
        {
            case 0:
                MealFragment recipesFragment = (MealFragment) this.target;

                // updateRatingUi is called again, now with false, after the click called it with
                // true. The same rating is then saved and tracked.
                recipesFragment.updateRatingUi(recipesFragment.rating,false);
                recipesFragment.saveRating(recipesFragment.rating);
                recipesFragment.trackEvent("Rate", null, recipesFragment.rating, null);
                return;
            case 1:
                // Mode 1 reaches the MealFragment through two casts, so its target must be a
                // TaskCallback whose target is a SharedClickListener.
                com.google.android.material.datepicker.SharedClickListener view = (com.google.android.material.datepicker.SharedClickListener) ((TaskCallback) this.target).target;
                ((MealFragment) view.b).commentLayout.setVisibility(8);
                MealFragment recipeMealFragment = (MealFragment) view.b;
                recipeMealFragment.commentContainer.setVisibility(0);
                recipeMealFragment.refreshLayout();
                recipeMealFragment.trackEvent("Comment", recipeMealFragment.comment, null, null);
                return;
            default:
                NavigationFragment navigationFragment = (NavigationFragment) this.target;
                // Does nothing when the fragment can't apply changes. Otherwise any queued
                // fragment transactions are executed first, so onBackFromRoot runs after them.
                if (!navigationFragment.canApplyChanges())
                {
                    return;
                }
                FragmentManager fragmentManager = navigationFragment.fragmentManager;
                if (fragmentManager != null)
                {
                    fragmentManager.executePendingTransactions();
                }
                navigationFragment.onBackFromRoot();
                return;
        }
    }
}
