/*
 * Screen where the user picks a start day and five meal times for a diet plan and saves them.
 * onCreate fills the shared mealTimes list from the stored schedule or defaults, then gets the
 * last diet from cache or the API. setupViews binds a coded click listener to each view and fills
 * the meal time labels. saveSchedule writes the times to preferences before updating the current
 * diet or saving a new plan. setLoading swaps the save button for a progress bar.
 */
package com.pelrolor.nootric.diets;

import prefs.Prefs;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callbacks.ConfigureDietClickListener;
import app.callbacks.DateSelectionListener;
import app.callbacks.DietLastResponseCallback;
import app.callbacks.DietSaveCallback;
import app.callbacks.MealTimeTextCallback;
import app.callbacks.TimeSetListener;

import com.pelrolor.nootric.MealActionFreeActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.diet.ClearDietCallback;
import app.diet.DietCache;
import app.diet.DietManager;
import app.diet.LastDietCallback;
import app.diet.UserSession;

import app.meal.ToolbarBaseActivity;

import util.UserIdProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

public class ConfigureDietActivity extends ToolbarBaseActivity {

    /**
     * isUpdate selects the update request in saveSchedule; isCustom skips the extra screen for
     * later weeks.
     */
    public boolean isCustom;
    public boolean isUpdate;

    public TextView dayView;

    /**
     * Both come from intent extras, defaulting to -1 when absent.
     */
    public Integer baseDietId;
    public Integer weekNumber;

    public View hintView;
    public Button saveButton;
    public ProgressBar progressBar;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds the meal times read by setupViews, the time picker and saveSchedule; it is final, so
     * it is filled in place rather than replaced.
     */
    public final ArrayList <APIBodies.MealTime> mealTimes = new ArrayList<>();
    /**
     * Set to the current moment in onCreate and used to preset the date picker.
     */
    public Date startDate;

    /**
     * Needs dayView set and mealTimes filled beforehand, since it uses both. Each view gets a
     * ConfigureDietClickListener with its own code: 0 save, 1 day, 2 to 6 the five meals in order.
     */
    public static void setupViews(ConfigureDietActivity activity) {

        activity.progressBar = activity.findViewById(R.id.progressBar);

        activity.saveButton = activity.findViewById(R.id.button_save);

        // progressBar and saveButton must be looked up first because setLoading uses both.
        activity.setLoading(false);

        activity.saveButton.setOnClickListener(new ConfigureDietClickListener(activity,0));

        activity.dayView.setOnClickListener(new ConfigureDietClickListener(activity,1));

        TextView breakfastTimeView = activity.findViewById(R.id.meal_text_breakfast);
        TextView snackTimeView = activity.findViewById(R.id.meal_text_snack);
        TextView lunchTimeView = activity.findViewById(R.id.meal_text_lunch);
        TextView afterLunchTimeView = activity.findViewById(R.id.meal_text_after_lunch);
        TextView dinnerTimeView = activity.findViewById(R.id.meal_text_dinner);

        breakfastTimeView.setOnClickListener(new ConfigureDietClickListener(activity,2));
        snackTimeView.setOnClickListener(new ConfigureDietClickListener(activity,3));
        lunchTimeView.setOnClickListener(new ConfigureDietClickListener(activity,4));
        afterLunchTimeView.setOnClickListener(new ConfigureDietClickListener(activity,5));
        dinnerTimeView.setOnClickListener(new ConfigureDietClickListener(activity,6));

        // meal_type: 0 breakfast, 1 snack, 2 lunch, 3 afternoon snack, 4 dinner
        for (APIBodies.MealTime mt:activity.mealTimes)
            switch (mt.meal_type) {
                // Meal types outside 0 to 4 match no case and change no label.
                case 0:
                    breakfastTimeView.setText(mt.meal_time);
                    break;
                case 1:
                    snackTimeView.setText(mt.meal_time);
                    break;
                case 2:
                    lunchTimeView.setText(mt.meal_time);
                    break;
                case 3:
                    afterLunchTimeView.setText(mt.meal_time);
                    break;
                case 4:
                    dinnerTimeView.setText(mt.meal_time);
                    break;
            }
    }

    /**
     * Linear scan returning the first entry with the given meal type, or null when none matches.
     */
    public final APIBodies.MealTime findMealTime(int meal) {
        for (APIBodies.MealTime mt:mealTimes)
            if (mt.meal_type == meal)
                return mt;
        return null;
    }

    /**
     * Opens a time picker preset to the meal's time. If the list lacks that meal it falls back to
     * the meal's default, and if that is also missing it logs an error and shows nothing.
     */
    public final void showTimePicker(View clickedView, int mealTime) {
        MealTimeTextCallback onTimeSetCallback;
        String sDefaultTime;
        int hour;
        int minute;
        boolean is24HourFormat;

        APIBodies.MealTime mt = findMealTime(mealTime);
        if (mt == null) {
            Timber.e(new Exception("MealTime was null for meal " + mealTime));
            mt = DietManager.getDefaultMealTime(mealTime);
            if (mt == null) {
                Timber.e(new Exception("MealTime was null for default meal " + mealTime));
                return;
            }
        }
        onTimeSetCallback = new MealTimeTextCallback(this, clickedView, mealTime);
        sDefaultTime = mt.meal_time;

        // Keeps the text before the first space, then splits on ":", so "08:30 x" yields hour 8
        // and minute 30; a value without a colon or with non-digits throws during parsing.
        sDefaultTime = sDefaultTime.split(" ")[0];

        hour = Integer.parseInt(sDefaultTime.split(":")[0]);
        minute = Integer.parseInt(sDefaultTime.split(":")[1]);
        // The dialog follows the device's 12 or 24 hour setting.
        is24HourFormat = DateFormat.is24HourFormat(NootricApplication.instance);

        TimeSetListener onTimeSetListener = new TimeSetListener(onTimeSetCallback);
        TimePickerDialog timePicker = new TimePickerDialog(this, onTimeSetListener, hour, minute, is24HourFormat);
        timePicker.show();
    }

    /**
     * Opens a date picker on startDate and hands the choice to DateSelectionListener with a fixed
     * dd.MM.yyyy US-locale formatter.
     */
    public void onDayClicked(View v) {

        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(startDate);

        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
        // The picker reads its selection as UTC milliseconds, so the local offset is added to keep
        // the same calendar day. At UTC+2, 00:30 local on the 5th is 22:30 UTC on the 4th; adding
        // two hours brings it back to the 5th.
        builder.setSelection(selectedDate.getTimeInMillis()
                + selectedDate.getTimeZone().getOffset(selectedDate.getTimeInMillis()));

        final MaterialDatePicker datePicker = builder.build();
        DateSelectionListener listener = new DateSelectionListener(this, selectedDate, v, dateFormatter);

        datePicker.addOnPositiveButtonClickListener(listener);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Preferences are written before any request, so the local schedule is kept whatever the
     * request's outcome.
     */
    public final void saveSchedule() {
        DietManager.normalizeMealTimes(mealTimes);

        Prefs.putBoolean("stored_schedule", true);

        // Each meal type 0 to 4 must be in mealTimes after normalizing; a missing one makes
        // .meal_time throw NullPointerException.
        Prefs.putString("schedule_breakfast", findMealTime(0).meal_time, false);
        Prefs.putString("schedule_snack", findMealTime(1).meal_time, false);
        Prefs.putString("schedule_lunch", findMealTime(2).meal_time, false);
        Prefs.putString("schedule_after_snack", findMealTime(3).meal_time, false);
        Prefs.putString("schedule_dinner", findMealTime(4).meal_time, false);

        if (isUpdate) {

            // Throws NullPointerException before any request if weekNumber is null. Callback code
            // 0 marks this path, against 1 for the new-plan path below.
            Objects.requireNonNull(weekNumber);
            DietSaveCallback callback = new DietSaveCallback(this, 0);

            APIHelper.getInstance().updateDietV2(baseDietId, weekNumber, mealTimes, new ClearDietCallback(callback));
        }
        else {
            // For a non-custom plan past week one, the next screen opens, but execution still
            // continues into saveDietPlan; the default week of -1 never takes this branch.
            if (!isCustom && weekNumber > 1) {
                setLoading(false);
                startActivity(new Intent(this, MealActionFreeActivity.class));
            }

            DietManager.saveDietPlan(isCustom, baseDietId, weekNumber, startDate, false,
                    "User is starting a week because it is changing to a different diet plan",
                    mealTimes,
                    new DietSaveCallback(this, 1));
        }
    }

    /**
     * Exactly one of the save button and the progress bar is visible.
     */
    public final void setLoading(boolean loading) {

        saveButton.setVisibility(loading ? View.GONE:View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE:View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_diet);

        setupToolbar();

        // Missing extras default to false and -1.
        isCustom = getIntent().getBooleanExtra("is_custom", false);
        baseDietId = getIntent().getIntExtra("lastDietBaseDietId", -1);
        weekNumber = getIntent().getIntExtra("lastDietWeekNumber", -1);

        startDate = Calendar.getInstance().getTime();

        dayView = findViewById(R.id.day_value);

        hintView = findViewById(R.id.meal_hint);
        hintView.setVisibility(View.GONE);

        setToolbarTitle(getString(R.string.title_configure_diet));

        NootricApplication.trackScreen("MyMealPlanConfig");

        // A previously saved schedule takes precedence over the defaults, and the flag is also
        // passed to the callback.
        boolean storedSchedule = Prefs.getBoolean("stored_schedule", false);

        if (storedSchedule) {
            mealTimes.addAll(DietManager.getStoredMealTimes());
        }
        else {
            mealTimes.addAll(DietManager.getDefaultMealTimes());
        }

        DietManager.normalizeMealTimes(mealTimes);

        DietLastResponseCallback callback = new DietLastResponseCallback(this, storedSchedule);

        // A cached response and a fetched one both reach the same callback, so the screen
        // continues the same way in either case.
        APIResponses.LastDietResponse lastDietResponse = DietCache.personalDiet;
        if (lastDietResponse == null)
            APIHelper.getInstance()
                    .getUserLastDiet(UserIdProvider.getUserId(UserSession.instance), new LastDietCallback(callback));
        else
            callback.done(lastDietResponse);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
