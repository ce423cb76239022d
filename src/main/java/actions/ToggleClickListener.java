/*
 * Click listener that opens the meal plan through FragmentNavigator with false, the same call
 * HistoryClickListener makes in modes 0 and 1.
 */
package actions;

import android.view.View;

import app.navigation.FragmentNavigator;

public final class ToggleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        FragmentNavigator.INSTANCE.showMealPlan(false);
    }
}
