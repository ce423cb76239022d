/*
 * Writes a date picked in a Material date picker into a TextView as dd.MM.yyyy, and moves the
 * shared calendar to that date along the way.
 */
package app.diet;

import android.util.Log;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener<Long>
{
    public final Calendar calendar;
    public final TextView dateView;

    public DateSelectionListener(final Calendar calendar, final TextView dateView)
    {
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public final void onPositiveButtonClick(final Long selection)
    {
        DateFormat timestamp = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        // Formatting uses the calendar's own zone, not the device default, so the text follows the
        // calendar.
        timestamp.setTimeZone(calendar.getTimeZone());
        timestamp.setCalendar(calendar);
        // The selection is shifted back by the device's default zone offset at that instant before
        // it goes into the calendar. With a zone one hour ahead of UTC, 3,600,000 ms is
        // subtracted.
        calendar.setTimeInMillis(selection.longValue() - TimeZone.getDefault().getOffset(selection.longValue()));
        String date = timestamp.format(calendar.getTime());
        Log.i("TEEEEEEEEEEEEEEEEEEEEEEEEEST", "Selected: " + date);
        dateView.setText(date);
    }
}
