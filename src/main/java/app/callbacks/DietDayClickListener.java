/*
 * Handles a tap on a day button: it deselects every other button in the list and records the day's
 * number on the fragment. It then clears the meals container in the fragment's root view and
 * refills it with one inflated row per meal. A promotion row with a non-empty URL gets an
 * IndexedClickListener of kind 0 that carries the fragment and that URL.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A day button of DietDayFragment: marks it as the chosen one and lists the day's meals, type and
 * time over the title. A promotion opens its link.
 */
public final class DietDayClickListener implements View.OnClickListener {
    /** Meal type names, by meal_type 0 to 4. */
    private static final int[] MEAL_NAMES = {R.string.breakfast, R.string.snack, R.string.lunch, R.string.AfterSnack, R.string.dinner};

    public final DietDayFragment fragment;
    public final LinearLayout buttonsLayout;
    public final ArrayList<View> buttons;
    public final APIResponses.UserDayDietDetail day;
    public final LayoutInflater inflater;

    public DietDayClickListener(DietDayFragment fragment, LinearLayout buttonsLayout, ArrayList<View> buttons,
                                APIResponses.UserDayDietDetail day, LayoutInflater inflater) {
        this.fragment = fragment;
        this.buttonsLayout = buttonsLayout;
        this.buttons = buttons;
        this.day = day;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View view) {
        for (View button : buttons) {
            // Selection goes by identity: only the tapped view stays selected, and a view that is
            // not in the list leaves every button deselected.
            button.setSelected(button == view);
        }
        fragment.dayNumber = day.day_number;
        LinearLayout mealsLayout = fragment.holder.rootView.findViewById(R.id.diet_day_meals);
        mealsLayout.removeAllViews();
        // A day with no meals leaves the container empty, because the old rows were removed above.
        if (day.meals == null) {
            return;
        }
        for (APIResponses.UserRecipeMeal meal : day.meals) {
            View row = inflater.inflate(R.layout.list_item_row, mealsLayout, false);
            // A missing or out-of-range meal_type gives an empty label: meal_type 2 names lunch,
            // while 5 or -1 names nothing.
            String type = meal.meal_type != null && meal.meal_type >= 0 && meal.meal_type < MEAL_NAMES.length
                    ? fragment.getString(MEAL_NAMES[meal.meal_type]) : "";
            // The time uses a 24-hour pattern, so a quarter past seven in the evening shows as
            // 19:15. The trim below drops the space when the type or the time is empty.
            String time = meal.meal_time != null ? new SimpleDateFormat("HH:mm", Locale.US).format(meal.meal_time) : "";
            ((TextView) row.findViewById(R.id.row_subtitle)).setText((type + " " + time).trim());
            ((TextView) row.findViewById(R.id.row_title)).setText(meal.promo ? meal.promo_title : meal.title);
            if (meal.promo && StringUtils.isNotEmpty(meal.promo_url)) {
                row.setOnClickListener(new IndexedClickListener(0, fragment, meal.promo_url));
            }
            mealsLayout.addView(row);
        }
    }
}
