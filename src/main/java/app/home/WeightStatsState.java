package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.github.mikephil.charting.charts.LineChart;
import com.pelrolor.nootric.api.APIHelper;

import java.util.List;

import actions.MultiResultCallback;
import app.diet.UserSession;
import handlers.ActionHandler;

/**
 * Receives the user's weights for a weight card, fetches the weight goal, then has the model draw
 * the card (MultiResultCallback 1, which reads the card's views from these fields).
 */
public class WeightStatsState extends ArgumentCallback<List> {
    public final BiometricsModel source;
    public final Activity context;
    /** The card. */
    public final View from;
    public final LineChart to;
    /** The label under the chart. */
    public final View start;
    /** BMI, latest weight and goal texts; null where the card has none. */
    public final TextView end;
    public final TextView unit;
    public final TextView goal;
    /** The add-weight button. */
    public final Button step;
    public final ActionHandler flag;

    public WeightStatsState(BiometricsModel model, Activity activity, View card, LineChart chart, View label, TextView bmiText,
                            TextView weightText, TextView goalText, Button button, ActionHandler handler) {
        this.source = model;
        this.context = activity;
        this.from = card;
        this.to = chart;
        this.start = label;
        this.end = bmiText;
        this.unit = weightText;
        this.goal = goalText;
        this.step = button;
        this.flag = handler;
    }

    @Override
    public void done(List weights) {
        APIHelper.getInstance().getAchievements(UserSession.getUserId(), new MultiResultCallback(1, this, weights));
    }
}
