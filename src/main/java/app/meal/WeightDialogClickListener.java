/*
 * Handles the confirm button of the weight picker by combining the whole-number picker and the
 * tenths picker into one weight. A weight of zero gets a toast and an error on the request
 * handler. Otherwise the weight is posted to the API with the current local time, through an
 * AddWeightCallback built from the screen state the dialog holds. The dialog is dismissed in every
 * case, including when there is no state holder and nothing is sent.
 */
package app.meal;

import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.Toast;

import app.home.AddWeightCallback;
import app.home.WeightPickerState;
import app.home.WeightRequestHandler;

import com.pelrolor.nootric.api.APIHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class WeightDialogClickListener implements DialogInterface.OnClickListener {

    public final NumberPicker weightPicker;
    public final NumberPicker decimalPicker;
    public final WeightPickerDialogFragment dialog;

    public WeightDialogClickListener(WeightPickerDialogFragment dialog, NumberPicker weightPicker, NumberPicker decimalPicker) {
        this.dialog = dialog;
        this.weightPicker = weightPicker;
        this.decimalPicker = decimalPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        int integerPart = weightPicker.getValue();
        int decimalPart = decimalPicker.getValue();
        // Integer 72 and decimal 5 give 72 + 5/10 = 72.5. The float cast makes 5/10 equal 0.5
        // rather than 0.
        float finalWeight = (float) integerPart + (float) decimalPart / 10;

        WeightPickerState h = this.dialog.weightHolder;
        // Without a state holder the picked value is dropped and the dialog only closes.
        if (h != null) {
            WeightRequestHandler handler = new WeightRequestHandler(h.presenter, h.activity, h.weightView, h.chart, h.detailView, h.valueText, h.hintText, h.unitText, h.button);
            // 0 + 0/10 counts as no weight entered.
            if ((double)finalWeight == 0.0) {
                Toast.makeText(h.activity, 2131886611, Toast.LENGTH_SHORT).show();
                handler.error("No weight provided", null);
            } else {
                Calendar calendar = Calendar.getInstance();
                // The weight is sent as its float string: 72.5f becomes "72.5" and 80f becomes
                // "80.0".
                String decimal = String.valueOf(finalWeight);
                // The timestamp is device local time to the minute. The US locale keeps its digits
                // ASCII.
                DateFormat datetimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                String stage2 = datetimeformat.format(calendar.getTime());
                APIHelper api = APIHelper.getInstance();
                AddWeightCallback callback = new AddWeightCallback(h.presenter, h.activity, decimal, calendar, h.items, finalWeight, handler);
                api.addWeight(stage2, decimal, callback);
            }
        }
        // dialog here is the DialogInterface parameter, which shadows the fragment field of the
        // same name.
        dialog.dismiss();
    }
}
