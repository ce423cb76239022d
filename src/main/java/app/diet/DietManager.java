package app.diet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.diets.ConfigureDietActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.callbacks.ActionClickListener;
import dialogs.AlertDialogBuilder;
import prefs.Prefs;

/**
 * Starts diet weeks, opens the diet configuration and keeps the user's meal times. Meal types run
 * 0 breakfast, 1 snack, 2 lunch, 3 afternoon snack, 4 dinner; times are HH:mm.
 */
public final class DietManager {

    public static final DietManager instance = new DietManager();
    public static final DietManager INSTANCE = instance;

    /** Default time and stored-schedule key of each meal type. */
    private static final String[] DEFAULT_TIMES = {"08:00", "11:00", "14:00", "17:30", "21:00"};
    private static final String[] SCHEDULE_KEYS = {"schedule_breakfast", "schedule_snack", "schedule_lunch", "schedule_after_snack", "schedule_dinner"};

    /** Per meal type, where the next swap for a related recipe goes on in the list. */
    public final HashMap<Integer, Integer> rotationIndexes = new HashMap<>();
    /** Per personal meal id, the callbacks told when that meal is changed. */
    public final HashMap<Integer, List<ArgumentCallback>> mealCallbacks = new HashMap<>();

    /**
     * Starts week weekNumber of the diet on initDate with the meal times given. StartDietCallback
     * stores the new diet and week and drops the cached diet before the callback is told.
     */
    public static void saveDietPlan(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                    String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        APIHelper.getInstance().saveDietPlan(baseDietId, weekNumber, initDate, mealTimes,
                new StartDietCallback(baseDietId, weekNumber, initDate, custom, autoStarted, comment, callback));
    }

    // The callers start a week under these names; all do what saveDietPlan does.

    public static void startWeek(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                 String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        saveDietPlan(custom, baseDietId, weekNumber, initDate, autoStarted, comment, mealTimes, callback);
    }

    public static void startNextWeek(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                     String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        saveDietPlan(custom, baseDietId, weekNumber, initDate, autoStarted, comment, mealTimes, callback);
    }

    public static void restartWeek(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                   String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        saveDietPlan(custom, baseDietId, weekNumber, initDate, autoStarted, comment, mealTimes, callback);
    }

    public static void changeDiet(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                  String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        saveDietPlan(custom, baseDietId, weekNumber, initDate, autoStarted, comment, mealTimes, callback);
    }

    public void requestDietChange(boolean custom, Integer baseDietId, Integer weekNumber, Date initDate, boolean autoStarted,
                                  String comment, List<APIBodies.MealTime> mealTimes, SimpleCallback callback) {
        saveDietPlan(custom, baseDietId, weekNumber, initDate, autoStarted, comment, mealTimes, callback);
    }

    /** The meal times a week starts with: the schedule the user saved, else the default one. */
    public static ArrayList<APIBodies.MealTime> getDefaultOptions() {
        ArrayList<APIBodies.MealTime> mealTimes = Prefs.getBoolean("stored_schedule", false) ? getStoredMealTimes() : getDefaultMealTimes();
        normalizeMealTimes(mealTimes);
        return mealTimes;
    }

    // The same meal times under the names the callers use.

    public static ArrayList<APIBodies.MealTime> defaultOptions() {
        return getDefaultOptions();
    }

    public static ArrayList<APIBodies.MealTime> getDays() {
        return getDefaultOptions();
    }

    public static ArrayList<APIBodies.MealTime> getStartContext() {
        return getDefaultOptions();
    }

    public static ArrayList<APIBodies.MealTime> getOrigin() {
        return getDefaultOptions();
    }

    public static ArrayList<APIBodies.MealTime> currentDiet() {
        return getDefaultOptions();
    }

    /** The schedule ConfigureDietActivity saved; a type it lacks has its default time. */
    public static ArrayList<APIBodies.MealTime> getStoredMealTimes() {
        ArrayList<APIBodies.MealTime> mealTimes = new ArrayList<>();
        for (int type = 0; type < SCHEDULE_KEYS.length; type++) {
            mealTimes.add(new APIBodies.MealTime(type, Prefs.getString(SCHEDULE_KEYS[type], DEFAULT_TIMES[type])));
        }
        return mealTimes;
    }

    public static ArrayList<APIBodies.MealTime> getDefaultMealTimes() {
        ArrayList<APIBodies.MealTime> mealTimes = new ArrayList<>();
        for (int type = 0; type < DEFAULT_TIMES.length; type++) {
            mealTimes.add(getDefaultMealTime(type));
        }
        return mealTimes;
    }

    /** The default time of the meal type, or null for a type that does not exist. */
    public static APIBodies.MealTime getDefaultMealTime(int mealType) {
        if (mealType < 0 || mealType >= DEFAULT_TIMES.length) {
            return null;
        }
        return new APIBodies.MealTime(mealType, DEFAULT_TIMES[mealType]);
    }

    /**
     * Leaves one entry for each meal type 0 to 4, in that order. Of a type given twice the last
     * entry stays, the one the configuration screen shows; a missing type gets its default time.
     */
    public static void normalizeMealTimes(List<APIBodies.MealTime> mealTimes) {
        APIBodies.MealTime[] byType = new APIBodies.MealTime[DEFAULT_TIMES.length];
        for (APIBodies.MealTime mealTime : mealTimes) {
            if (mealTime.meal_type >= 0 && mealTime.meal_type < byType.length) {
                byType[mealTime.meal_type] = mealTime;
            }
        }
        mealTimes.clear();
        for (int type = 0; type < byType.length; type++) {
            mealTimes.add(byType[type] != null ? byType[type] : getDefaultMealTime(type));
        }
    }

    /** The base id of the user's current diet, -1 when there is none. */
    public static int getDietId() {
        return Prefs.getInt("current_diet_base_id", -1);
    }

    public static int activeDietId() {
        return getDietId();
    }

    public static int currentDietId() {
        return getDietId();
    }

    /**
     * Opens ConfigureDietActivity for the week. It answers RESULT_OK once the week is saved, and
     * HomeActivity then reloads its tabs (request 0).
     */
    public static void openDiet(Activity activity, Integer baseDietId, Integer weekNumber, boolean custom) {
        Intent intent = new Intent(activity, ConfigureDietActivity.class);
        intent.putExtra("is_custom", custom);
        intent.putExtra("lastDietBaseDietId", (int) baseDietId);
        intent.putExtra("lastDietWeekNumber", (int) weekNumber);
        activity.startActivityForResult(intent, 0);
    }

    /** The diet configuration from the meal plan; the diet counts as custom when today's diet is. */
    public void openDietConfig(Context context, FragmentManager manager, int baseDietId, int weekNumber) {
        APIResponses.MyDietDay day = DietCache.currentDay;
        openDiet((Activity) context, baseDietId, weekNumber, day != null && Integer.valueOf(1).equals(day.custom));
    }

    /**
     * With the meal times already saved, only the start day is asked: a dialog shows it (today at
     * first, a tap opens the date picker), and OK starts the week with the saved schedule.
     */
    public void showStoredSchedule(FragmentActivity activity, FragmentManager manager, Integer baseDietId, int weekNumber) {
        Calendar date = Calendar.getInstance();
        TextView dateView = new TextView(activity);
        dateView.setPadding(48, 32, 48, 32);
        dateView.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date.getTime()));
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds()).build();
        picker.addOnPositiveButtonClickListener(new DateSelectionListener(date, dateView));
        dateView.setOnClickListener(new ActionClickListener(20, picker, manager));

        Dialog progress = ProgressDialogFactory.createIndeterminated(activity, R.string.loading, 0, false);
        String status = Prefs.getString("current_diet_status", "assigned");
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.start_next_week);
        builder.params.view = dateView;
        builder.setPositiveButton(android.R.string.ok,
                new WeekResetClickListener(this, progress, status, baseDietId, weekNumber, date, activity, weekNumber));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /** Keeps today's cached meal in step after it was marked done or its photos changed. */
    public void update(Integer personalMealId, List<String> pictureUrls, Integer done) {
        APIResponses.MyDietDay day = DietCache.currentDay;
        if (day == null || day.day == null || day.day.meals == null) {
            return;
        }
        for (APIResponses.UserRecipeMeal meal : day.day.meals) {
            if (meal.personalmeal_id != null && meal.personalmeal_id.equals(personalMealId)) {
                meal.done = done;
                meal.picture_urls = pictureUrls;
            }
        }
    }

    /** Puts the recipe in place of today's cached meal of that type, when date is today's diet day. */
    public void updateMeals(Date date, List<Recipe> recipes, Integer mealType) {
        APIResponses.MyDietDay day = DietCache.currentDay;
        if (day == null || day.day == null || day.day.meals == null || day.day.day_date == null || date == null
                || recipes.isEmpty() || !new SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.day.day_date))) {
            return;
        }
        Recipe recipe = recipes.get(0);
        for (APIResponses.UserRecipeMeal meal : day.day.meals) {
            if (meal.meal_type != null && meal.meal_type.equals(mealType)) {
                meal.recipe_id = recipe.id;
                meal.title = recipe.title;
                meal.picture = recipe.imgUrl;
            }
        }
    }
}
