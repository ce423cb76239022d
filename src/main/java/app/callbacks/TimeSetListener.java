/*
 * Formats a time chosen in a time picker as a 24-hour "HH:mm" string and hands it to a callback.
 */
package app.callbacks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.pelrolor.nootric.diets.ConfigureDietActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MealTimeTextCallback callback;

    public TimeSetListener(MealTimeTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.setLenient(false);
        // The date part is today's and plays no part in the output. Locale.US keeps the digits
        // ASCII; for example, hour 7 and minute 5 give "07:05".
        String formatted = new SimpleDateFormat("HH:mm", Locale.US).format(cal.getTime());
        callback.done(formatted);
    }
}
