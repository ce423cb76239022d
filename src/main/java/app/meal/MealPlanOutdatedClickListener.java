/*
 * Button handler for the outdated meal plan screen. It sets the activity result and then closes
 * the screen.
 */
package app.meal;

import android.content.Intent;
import android.view.View;

import com.pelrolor.nootric.MealPlanOutdatedNotificationActivity;

public final class MealPlanOutdatedClickListener implements View.OnClickListener {
    public final int action;
    public final MealPlanOutdatedNotificationActivity activity;

    public MealPlanOutdatedClickListener(MealPlanOutdatedNotificationActivity mealPlanOutdatedNotificationActivity, int i) {
        this.action = i;
        this.activity = mealPlanOutdatedNotificationActivity;
    }

    @Override
    public final void onClick(View view) {
        MealPlanOutdatedNotificationActivity activity = this.activity;
        switch (this.action) {
            // Action 0 returns RESULT_OK with a "type" extra of "MEALPLANOUTDATED", so the caller
            // can tell which notification was accepted.
            case 0:
                Intent intent = new Intent();
                intent.putExtra("type", "MEALPLANOUTDATED");
                activity.setResult(-1, intent);
                activity.finish();
                return;
            // Any other action returns RESULT_CANCELED with no data.
            default:
                activity.setResult(0);
                activity.finish();
                return;
        }
    }
}
