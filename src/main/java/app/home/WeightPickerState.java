/*
 * Immutable holder that carries the presenter, activity, item list and chart-row views from
 * WeightPickerClickListener to the weight-picker dialog, so the dialog can reach them.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

public final class WeightPickerState {
    public final Activity activity;
    public final Button button;
    public final LineChart chart;
    public final View detailView;
    public final List items;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView hintText;
    public final BiometricsModel presenter;
    public final View weightView;

    /**
     * Argument order mirrors the listener's constructor, minus the follow-up element. valueText,
     * unitText and hintText are all TextViews, so a swapped argument compiles without error.
     */
    public WeightPickerState(BiometricsModel presenter, Activity activity, List items, View weightView, LineChart chart, View detailView, TextView valueText, TextView unitText, TextView hintText, Button button) {
        this.presenter = presenter;
        this.activity = activity;
        this.items = items;
        this.weightView = weightView;
        this.chart = chart;
        this.detailView = detailView;
        this.valueText = valueText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.button = button;
    }
}
