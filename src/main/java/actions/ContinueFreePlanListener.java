/*
 * Handles the continue-free-plan button. When the diet day's next week is past week 1, it first
 * opens MealActionFreeActivity. In every case it then asks DietManager to move to the next week of
 * the same base diet, starting now. The result goes to a PlanChangeCallback holding this listener,
 * which later reads dietDay and activity from it.
 */
package actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.diet.DietManager;

import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Date;

public final class ContinueFreePlanListener implements View.OnClickListener {
    public final DietOutdatedChecker fragment;
    public final APIResponses.MyDietDay dietDay;
    public final Activity activity;

    public ContinueFreePlanListener(DietOutdatedChecker fragment, APIResponses.MyDietDay dietDay, FragmentActivity activity) {
        this.fragment = fragment;
        this.dietDay = dietDay;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Fragment context = this.fragment.fragment;
        APIResponses.MyDietDay restoration = this.dietDay;

        // Week 2 or later opens the activity. Week 1 skips it, and PlanChangeCallback reloads the
        // current fragment instead once the change completes.
        if (restoration.next_week.week_number > 1) {
            Intent intent = new Intent(context.getActivity(), MealActionFreeActivity.class);
            context.startActivity(intent);
        }

        // Keep the custom diet only when the current one is custom
        DietManager.instance.requestDietChange(restoration.custom != null && restoration.custom.equals(1),
                restoration.base_diet_id, restoration.next_week.week_number, new Date(),
                false, "User is not premium, diet is outdated and the button CONTINUE FREE PLAN was pressed", DietManager.getOrigin(),
                new PlanChangeCallback(this)
        );
    }
}
