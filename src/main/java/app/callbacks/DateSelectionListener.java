/*
 * Takes the day picked in a Material date picker, stores it as the activity's start date, and
 * writes it, formatted, into a text view.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.pelrolor.nootric.diets.ConfigureDietActivity;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final ConfigureDietActivity activity;
    /**
     * Reused for every selection. setTimeInMillis replaces its previous time completely, so
     * nothing carries over between picks.
     */
    public final Calendar calendar;
    /**
     * Must be a TextView, because the formatted date is written into it through a cast.
     */
    public final View dateView;
    public final SimpleDateFormat formatter;

    public DateSelectionListener(ConfigureDietActivity activity, Calendar calendar, View dateView, SimpleDateFormat formatter) {
        this.activity = activity;
        this.calendar = calendar;
        this.dateView = dateView;
        this.formatter = formatter;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
        long milliseconds = selection;
        Calendar cal = this.calendar;
        // The selection is epoch milliseconds. getTime returns that same instant as a Date, which
        // becomes the start date before the label is updated.
        cal.setTimeInMillis(milliseconds);
        Date selectedDate = cal.getTime();
        activity.startDate = selectedDate;

        ((TextView) dateView).setText(formatter.format(selectedDate));
    }
}
