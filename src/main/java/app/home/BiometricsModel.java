package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a2t.a2tlib.tools.MathUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.Achievement;
import com.pelrolor.nootric.api.model.User;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.diet.UserSession;
import config.AppConfig;
import handlers.ActionHandler;
import prefs.Prefs;

/**
 * Fills a biometrics card (the profile's weight card, the home's weight and potassium rows) from
 * the measurements: the chart over time, the latest value, the BMI, the goal date and, on a weight
 * card, the button that adds a weight. One instance is shared by the cards.
 */
public final class BiometricsModel {
    public static BiometricsModel instance;

    /** A weight as the backend writes it ("72.5" or "72,5"), as a number. */
    public static float convertWeight(String weight) {
        return Float.parseFloat(weight.replace(",", "."));
    }

    /**
     * Draws the card. items are the measurements as FollowUpElements, in any order; goal is the
     * weight goal or null; a text view a card lacks is null. The handler is the screen's own and
     * takes no part in drawing.
     */
    public static void updateWeightStats(Activity activity, BiometricsModel model, String type, List items, Achievement goal,
                                         View card, LineChart chart, View label, TextView bmiText, TextView valueText,
                                         TextView goalText, Button button, ActionHandler handler) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<APIResponses.FollowUpElement> points = new ArrayList<>();
        for (Object item : items) {
            APIResponses.FollowUpElement element = (APIResponses.FollowUpElement) item;
            if (element.date != null && element.weight != null) {
                points.add(element);
            }
        }
        points.sort(Comparator.comparing(element -> element.date));
        List<Entry> entries = new ArrayList<>();
        for (APIResponses.FollowUpElement element : points) {
            entries.add(new Entry(TimeUnit.MILLISECONDS.toDays(element.date.getTime()), convertWeight(element.weight)));
        }
        boolean isWeight = "weight".equals(type);
        chart.setNoDataText(activity.getString(R.string.chart_no_data));
        if (entries.isEmpty()) {
            chart.clear();
        } else {
            LineDataSet line = new LineDataSet(entries, type);
            line.setColor(activity.getResources().getColor(R.color.colorPrimary, activity.getTheme()));
            chart.setData(new LineData(line));
        }
        label.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
        APIResponses.FollowUpElement latest = points.isEmpty() ? null : points.get(points.size() - 1);
        if (valueText != null) {
            String unit = isWeight ? AppConfig.getInstance().getUnitLabel() : "mmol/L";
            valueText.setText(latest == null ? "" : MathUtils.roundToText(convertWeight(latest.weight), 1) + " " + unit);
        }
        if (bmiText != null) {
            String bmi = latest == null || !isWeight ? null : bmi(convertWeight(latest.weight), UserSession.INSTANCE.user);
            bmiText.setText(bmi == null ? "" : activity.getString(R.string.profile_bmi) + " " + bmi);
        }
        if (goalText != null) {
            if (goal != null && goal.expected_date != null) {
                goalText.setText(activity.getString(R.string.profile_weight_goal, DateFormat.getDateInstance().format(goal.expected_date)));
                goalText.setVisibility(View.VISIBLE);
            } else {
                goalText.setVisibility(View.GONE);
            }
        }
        if (isWeight) {
            // With no weight yet the picker starts from its default (-1 means none).
            APIResponses.FollowUpElement start = latest;
            if (start == null) {
                start = new APIResponses.FollowUpElement();
                start.weight = "-1";
            }
            button.setOnClickListener(new WeightPickerClickListener(model, start, activity, items, card, chart, label, bmiText, valueText, goalText, button));
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        card.setVisibility(View.VISIBLE);
    }

    /**
     * The BMI of the weight at the user's height, to one decimal, or null without a height. In
     * the english unit system the weight is in pounds and the height in inches.
     */
    static String bmi(float weight, User user) {
        if (user == null || user.height == null) {
            return null;
        }
        try {
            float meters;
            if ("english".equals(Prefs.getString("international_unitsystem", null))) {
                meters = convertWeight(user.height) * 2.54f / 100f;
                weight *= 0.453592f;
            } else {
                meters = convertWeight(user.height) / 100f;
            }
            return MathUtils.roundToText(weight / (meters * meters), 1);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
