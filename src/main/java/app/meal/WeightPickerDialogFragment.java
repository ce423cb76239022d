/*
 * Builds the add-weight dialog from two number pickers, one for whole units and one for tenths.
 * The ranges and the unit label follow the stored unit preference, and the initial values come
 * from the value argument. OK goes to WeightDialogClickListener, which reads both pickers and this
 * fragment's weightHolder; cancel goes to a ConfigDialogClickListener.
 */
package app.meal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.alerts.DialogParams;
import app.callbacks.ConfigDialogClickListener;
import app.home.WeightPickerState;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import dialogs.AlertDialogBuilder;
import prefs.Prefs;

public class WeightPickerDialogFragment extends DialogFragment {

    /**
     * Screen state set by whoever opens the dialog; when it is null, confirming only dismisses.
     */
    public WeightPickerState weightHolder;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle   = getArguments();
        // getArguments must not be null here. A value of -1 stands for no previous weight and is
        // replaced below by the default for the unit.
        float weight    = bundle.getFloat("value");

        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_add_weight, null, false);

        NumberPicker integerPicker = view.findViewById(R.id.integerPicker);
        NumberPicker decimalPicker = view.findViewById(R.id.decimalPicker);
        // Blocking descendant focus keeps the pickers' text fields from taking focus and opening
        // the keyboard.
        integerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        decimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        TextView unit = view.findViewById(R.id.unitText);

        // Units come from preferences here, not from the user object.
        String unitSystem = Prefs.getString("international_unitsystem", null);

        // metric gives 30 to 220 kg with default 80, and english gives 60 to 300 lbs with default
        // 150. A missing or empty preference acts as metric. Any other non-empty value sets no
        // range and no unit text, and keeps -1 as it is.
        if (StringUtils.isNotEmpty(unitSystem)) {
            if (unitSystem.equals("metric")) {
                integerPicker.setMaxValue(220);
                integerPicker.setMinValue(30);
                weight = (weight == -1f) ? 80f : weight;
                unit.setText(R.string.unit_kg);
            } else if (unitSystem.equals("english")) {
                integerPicker.setMaxValue(300);
                integerPicker.setMinValue(60);
                weight = (weight == -1f) ? 150f : weight;
                unit.setText(R.string.unit_lbs);
            }
        } else {
            // default to international metric
            integerPicker.setMaxValue(220);
            integerPicker.setMinValue(30);
            weight = (weight == -1f) ? 80f : weight;
            unit.setText(R.string.unit_kg);
        }

        // Tenths run from 0 to 9, matching the division by 10 in the click listener.
        decimalPicker.setMaxValue(9);
        decimalPicker.setMinValue(0);

        double input = weight;
        // A weight of 72.46 splits into floor 72 and 0.46 × 10 = 4.6, which rounds to 5, so the
        // pickers show 72 and 5.
        double decimalPlaces = input - Math.floor(input);
        decimalPlaces = decimalPlaces * 10.0;

        decimalPicker.setValue((int) Math.round(decimalPlaces));
        integerPicker.setValue((int) Math.floor(input));

        // The builder exposes its params as a plain field, so the cast is needed. The view is set
        // there directly and the layout id is set to 0.
        DialogParams params = (DialogParams) builder.params;
        params.view = view;
        params.viewLayoutResId = 0;

        builder.setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(8));
        // The listener keeps both pickers and reads their values only when the button is clicked.
        builder.setPositiveButton(android.R.string.yes, new WeightDialogClickListener(this, integerPicker, decimalPicker));

        return builder.create();
    }
}
