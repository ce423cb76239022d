/*
 * AddWeightCallback hands done the list with the new weight first. done rebuilds the card through
 * a fresh WeightStatsState, which fetches the weight goal before the model draws, so every added
 * weight costs one achievements request.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * Draws a weight card again once its list of weights changed (a weight was added); an error
 * leaves the card as it is.
 */
public final class WeightRequestHandler extends ArgumentCallback<List> {
    public final BiometricsModel presenter;
    public final Activity activity;
    public final View weightView;
    public final LineChart chart;
    public final View detailView;
    public final TextView valueText;
    public final TextView hintText;
    public final TextView unitText;
    public final Button button;

    public WeightRequestHandler(BiometricsModel presenter, Activity activity, View weightView, LineChart chart, View detailView,
                                TextView valueText, TextView hintText, TextView unitText, Button button) {
        this.presenter = presenter;
        this.activity = activity;
        this.weightView = weightView;
        this.chart = chart;
        this.detailView = detailView;
        this.valueText = valueText;
        this.hintText = hintText;
        this.unitText = unitText;
        this.button = button;
    }

    @Override
    public void done(List weights) {
        // By WeightStatsState's parameter order, valueText fills the BMI slot, unitText the weight
        // slot and hintText the goal slot. No ActionHandler is passed.
        new WeightStatsState(presenter, activity, weightView, chart, detailView, valueText, unitText, hintText, button, null).done(weights);
    }
}
