/*
 * On click, opens a weight-picker dialog that starts at the converted current weight. It hands the
 * dialog a WeightPickerState bundling the presenter, activity, list and row views so the dialog
 * can reach them. Every field is copied from the constructor and never reassigned. The activity
 * must be a HomeActivity, because the dialog is added through that activity's fragment manager.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.home.HomeActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import app.meal.WeightPickerDialogFragment;

public final class WeightPickerClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Button button;
    public final LineChart chart;
    public final View detailView;
    public final APIResponses.FollowUpElement followUpElement;
    public final List items;
    public final BiometricsModel presenter;
    public final TextView unitText;
    public final View weightView;
    public final TextView valueText;
    public final TextView hintText;

    public WeightPickerClickListener(BiometricsModel presenter, APIResponses.FollowUpElement placeholderWeight, Activity activity, List items, View weightView, LineChart chart, View detailView, TextView valueText, TextView unitText, TextView hintText, Button button) {
        this.presenter = presenter;
        this.followUpElement = placeholderWeight;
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

    /**
     * followUpElement must be non-null, because its weight is read at once. The converted value
     * becomes the dialog's starting value under the key "value".
     */
    @Override
    public final void onClick(View view) {
        float initialWeight = BiometricsModel.convertWeight(this.followUpElement.weight);
        Activity activity = this.activity;
        List items = this.items;
        View weightView = this.weightView;
        LineChart chart = this.chart;
        View detailView = this.detailView;
        TextView valueText = this.valueText;
        // The state carries the same view and list references as this listener, but not
        // followUpElement.
        WeightPickerState weightState = new WeightPickerState(this.presenter, activity, items, weightView, chart, detailView, valueText, this.unitText, this.hintText, this.button);
        WeightPickerDialogFragment weightPickerDialogFragment = new WeightPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("value", initialWeight);
        weightPickerDialogFragment.setArguments(bundle);
        // The state object is set as a field on the dialog, while the starting weight travels in
        // the arguments Bundle.
        weightPickerDialogFragment.weightHolder = weightState;
        try {
            // An activity that is not a HomeActivity throws ClassCastException, which the catch
            // below does not handle.
            FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            // The fragment is added under the tag "weight_picker" with no container view.
            backStackRecord.add(weightPickerDialogFragment, "weight_picker");
            // commitAllowingStateLoss commits even after the activity has saved its state, instead
            // of throwing. Any IllegalStateException still raised is printed, and the click then
            // shows nothing.
            backStackRecord.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }
}
