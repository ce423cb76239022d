/*
 * Turns the potassium history into FollowUpElements, the shape updateWeightStats draws. Each value
 * travels in the weight field as text. updateWeightStats gets no goal, BMI text, goal text or
 * handler, so it fills only the chart, label and value text. Because the type is not weight, the
 * value is shown in mmol/L and the add button is hidden.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.pelrolor.nootric.api.APIResponses;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Draws the home's potassium row from the measurement history (timestamps in UTC). */
public final class BiometricsHistoryCallback extends ArgumentCallback<APIResponses.BiometricsHistory> {
    public final BiometricsModel model;
    public final Activity activity;
    public final View card;
    public final LineChart chart;
    public final View label;
    public final TextView valueText;
    public final Button button;

    public BiometricsHistoryCallback(BiometricsModel model, Activity activity, View card, LineChart chart, View label, TextView valueText, Button button) {
        this.model = model;
        this.activity = activity;
        this.card = card;
        this.chart = chart;
        this.label = label;
        this.valueText = valueText;
        this.button = button;
    }

    @Override
    public void done(APIResponses.BiometricsHistory history) {
        List<APIResponses.FollowUpElement> items = new ArrayList<>();
        // The trailing Z is matched as a literal rather than read as a zone, so the zone must be
        // set to UTC or the times would be read in the device's zone.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A null history or list leaves items empty, which clears the chart and hides the label.
        if (history != null && history.history != null) {
            for (APIResponses.BiometricsHistoryElement measurement : history.history) {
                APIResponses.FollowUpElement item = new APIResponses.FollowUpElement();
                // The value goes in as text because updateWeightStats reads every point back
                // through convertWeight.
                item.weight = String.valueOf(measurement.value);
                try {
                    item.date = utc.parse(measurement.timestamp);
                } catch (ParseException e) {
                    // A timestamp that fails to parse drops only that measurement; the others are
                    // still drawn.
                    continue;
                }
                items.add(item);
            }
        }
        BiometricsModel.updateWeightStats(activity, model, "potassium", items, null, card, chart, label, null, valueText, null, button, null);
    }
}
