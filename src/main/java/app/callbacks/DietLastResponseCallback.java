/*
 * Handles the user's last diet for the diet configuration screen and decides whether the screen
 * edits the diet already running. When the returned diet matches the activity's base diet and
 * week, and its dates span the present moment, done switches the activity into update mode. It
 * then copies the diet's identifiers and start date, hides the day view and the bottom finish
 * button, and rebuilds mealTimes from DietCache. Both done and error end in
 * ConfigureDietActivity.setupViews, so the screen is laid out whether or not the request succeeds.
 */
package app.callbacks;

import android.view.View;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.diets.ConfigureDietActivity;

import app.diet.DietCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DietLastResponseCallback extends ArgumentCallback {

    public final ConfigureDietActivity activity;
    public final boolean skipMealTimes;

    public DietLastResponseCallback(ConfigureDietActivity activity, boolean skipMealTimes) {

        this.activity = activity;
        this.skipMealTimes = skipMealTimes;
    }

    @Override
    public void done(Object argument) {
        APIResponses.LastDietResponse response = (APIResponses.LastDietResponse) argument;
        Date now = new Date();
        // Both dates must be present and lie strictly around now, so a diet that starts later or
        // has already finished is treated as a new configuration, not an update.
        activity.isUpdate = response.base_diet_id.equals(activity.baseDietId)
                && response.week_number.equals(activity.weekNumber)
                && response.init_date != null
                && response.init_date.before(now)
                && response.finish_date != null
                && response.finish_date.after(now);

        if (activity.isUpdate) {
            activity.hintView.setVisibility(View.VISIBLE);
            activity.baseDietId = response.base_diet_id;
            activity.weekNumber = response.week_number;
            activity.startDate = response.init_date;
            activity.dayView.setVisibility(View.GONE);
            activity.findViewById(R.id.finish_conf_button_bottom).setVisibility(View.GONE);
            // With skipMealTimes set, the meal times already in the activity are kept unchanged.
            if (!skipMealTimes) {
                activity.mealTimes.clear();
                // The format is 24-hour in a fixed locale, so a meal at 20:30 is stored as "20:30"
                // whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                try {

                    if (DietCache.currentDay != null && DietCache.currentDay.day != null) {
                        for (APIResponses.UserRecipeMealBase meal : DietCache.currentDay.day.meals) {

                            activity.mealTimes.add(new APIBodies.MealTime(
                                    meal.meal_type,
                                    sdf.format(meal.meal_time).replace(" am", "").replace(" pm", "")));
                        }
                    }


                    // Entries from the first personal-diet day are appended after any from the
                    // current day, so both sources can add a time for the same meal type.
                    if (DietCache.personalDiet != null && DietCache.personalDiet.days != null && DietCache.personalDiet.days.size() > 0) {
                        for (APIResponses.UserRecipeMealBase meal : DietCache.personalDiet.days.get(0).meals) {
                            activity.mealTimes.add(new APIBodies.MealTime(
                                    meal.meal_type,
                                    sdf.format(meal.meal_time).replace(" am", "").replace(" pm", "")));
                        }
                    }
                } catch (Exception e) {
                    // A failure midway leaves mealTimes with only the entries added so far, and
                    // setupViews still runs afterwards.
                    e.printStackTrace();
                }
            }


        }

        ConfigureDietActivity.setupViews(activity);
    }

    @Override
    public void error(String error, Throwable t) {
        super.error(error, t);
        ConfigureDietActivity.setupViews(activity);
    }
}
