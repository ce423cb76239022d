/*
 * Applies the last-diet response to the meal plan fragment. When any weeks are available, it
 * copies the week count, the dates and the base diet id, picks the week to show and redraws.
 */
package app.callbacks;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

public final class LastDietCallback extends ArgumentCallback {
    public final MealPlanFragment fragment;

    public LastDietCallback(MealPlanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void done(Object result) {
        APIResponses.LastDietResponse response = (APIResponses.LastDietResponse) result;
        // A missing week count is treated as 0, which skips the update below.
        if (response.total_weeks_available == null) {
            response.total_weeks_available = 0;
        }

        if (response.total_weeks_available.intValue() > 0) {
            int weekCount = response.total_weeks_available;
            MealPlanFragment fragment = this.fragment;
            fragment.weekCount = weekCount;
            fragment.baseDietId = response.base_diet_id;
            fragment.initDate = response.init_date;
            fragment.finishDate = response.finish_date;
            fragment.currentWeekIndex = response.week_number;

            boolean nextWeek = fragment.getArguments().getBoolean("next_week");
            // With next_week set, the following week is chosen, and the result minus 1 becomes the
            // index. For example, week 3 with next_week gives 4 and so index 3. Week 1 without it
            // gives 1, which is not above 1, so the index is left as it was.
            int newWeekIndex = response.week_number;
            if (nextWeek) {
                newWeekIndex++;
            }
            if (newWeekIndex > 1) {
                fragment.selectedWeekIndex = newWeekIndex - 1;
            }
            fragment.showWeek();
        }
    }
}
