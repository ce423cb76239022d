/*
 * Receives a meal time chosen for one meal type on the diet configuration screen, shows it in the
 * given view and writes it into the activity's mealTimes list. Every entry whose meal_type equals
 * mealType is updated. With no match, only the label changes, and errors are ignored.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.diets.ConfigureDietActivity;

public final class MealTimeTextCallback extends ArgumentCallback {

    public final ConfigureDietActivity activity;
    public final View view;
    public final int mealType;

    public MealTimeTextCallback(ConfigureDietActivity activity, View view, int mealType) {
        this.activity = activity;
        this.view = view;
        this.mealType = mealType;
    }

    @Override
    public void done(final Object arg) {
        String time = (String) arg;
        ((TextView) view).setText(time);
        for (Object item : activity.mealTimes) {
            APIBodies.MealTime mt = (APIBodies.MealTime) item;
            if (mt.meal_type == mealType) {
                mt.meal_time = time;
            }
        }
    }

    @Override
    public void error(String error, Throwable t) {}
}
