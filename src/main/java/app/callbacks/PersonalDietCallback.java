/*
 * Fills a WeekDietFragment with one week of the user's diet when the week-details request returns,
 * and does nothing if canApplyChanges() is false. It builds the adapter over the fragment's days
 * list, passing the number of days since the diet's start date. It then appends the response days,
 * in server order when a start date is given and otherwise rotated to begin on the weekday of the
 * fragment's initDate. For the user's own week it posts a scroll to the day index matching the
 * days elapsed.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import app.choice.WeekDietPagerAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class PersonalDietCallback extends ArgumentCallback {

    public final WeekDietFragment fragment;

    public PersonalDietCallback(WeekDietFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(final Object argument) {
        APIResponses.PersonalDietResponse personalDietResponse = (APIResponses.PersonalDietResponse) argument;
        if (fragment.canApplyChanges()) {
            try {

                if (personalDietResponse.init_date != null) {

                    // Midnight of today in local time. TimeUnit.convert truncates, so a start at
                    // midnight three days ago gives 3 and a start at 10:00 that day gives 2.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    Date now = c.getTime();
                    long diff = now.getTime() - personalDietResponse.init_date.getTime();
                    long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    fragment.adapter = new WeekDietPagerAdapter(fragment.getActivity(), fragment.days, fragment.getChildFragmentManager(), personalDietResponse.base_diet_id, personalDietResponse.week_number, personalDietResponse.init_date, (int) diffDays, fragment.myWeek);
                } else {
                    // Without a start date, the adapter gets the fragment's initDate and -1 in
                    // place of a day offset.
                    fragment.adapter = new WeekDietPagerAdapter(fragment.getActivity(), fragment.days, fragment.getChildFragmentManager(), personalDietResponse.base_diet_id, personalDietResponse.week_number, fragment.initDate, -1, fragment.myWeek);
                }
                // The adapter is attached before the null check, so a response without days still
                // leaves an empty list on screen.
                fragment.recyclerView.setAdapter(fragment.adapter);
                if (personalDietResponse.days == null) {
                    Toast.makeText(fragment.getActivity(), R.string.error_no_diet_response, Toast.LENGTH_LONG).show();
                    fragment.progressBar.setVisibility(View.GONE);
                    return;
                }

                if (personalDietResponse.init_date != null) {

                    fragment.days.addAll(personalDietResponse.days);
                } else {

                    // Without a start date, rotate the days so the list begins on the weekday of initDate
                    Calendar initCal = Calendar.getInstance();
                    initCal.setTime(fragment.initDate);
                    initCal.setFirstDayOfWeek(Calendar.MONDAY);
                    // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so minus 2 gives Monday 0
                    // through Sunday -1, and -1 is mapped to the last day. A Wednesday start (4) gives the
                    // order 2,3,4,5,6,0,1 for seven days.
                    int di = initCal.get(Calendar.DAY_OF_WEEK) - 2;
                    int size = personalDietResponse.days.size();
                    for (int i = 0; i < size; i++) {
                        di = di % personalDietResponse.days.size();
                        int ai = di < 0 ? di + size : di;
                        APIResponses.UserDayDietDetail day = personalDietResponse.days.get(ai);
                        // Renumbers the days in display order, so the first day shown after
                        // rotation becomes day 1. The response objects themselves are changed.
                        day.day_number = i + 1;

                        fragment.days.add(personalDietResponse.days.get(ai));
                        di++;
                    }
                }

                fragment.adapter.notifyDataSetChanged();
                // loaded lets WeekDietFragment skip the request on a later onCreateView.
                fragment.loaded = true;


                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.GONE);
                if (personalDietResponse.init_date != null && fragment.myWeek) {


                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    Date now = c.getTime();
                    long diff = now.getTime() - personalDietResponse.init_date.getTime();
                    long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    // Only a start at least one whole day ago scrolls, to index diffDays, for
                    // example 2 when the diet began two days ago. Posting runs the scroll after
                    // the data change queued above.
                    if (diffDays > 0) {
                        fragment.recyclerView.post(new ScrollToWeekRunnable(PersonalDietCallback.this, diffDays));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error toast is shown only while the fragment still has an activity.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.error_no_diet_response, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
