/*
 * Adds no behaviour of its own. The constructor passes every argument straight to
 * WeightStatsState, so the home row fetches the goal and draws exactly like any other weight card.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import handlers.ActionHandler;

/** The home's weight row uses the same weight-card callback under this name. */
public final class WeightsCallback extends WeightStatsState {
    public WeightsCallback(BiometricsModel model, Activity activity, View card, LineChart chart, View label, TextView bmiText,
                           TextView weightText, TextView goalText, Button button, ActionHandler handler) {
        super(model, activity, card, chart, label, bmiText, weightText, goalText, button, handler);
    }
}
