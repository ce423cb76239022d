package app.choice;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.callbacks.DietDayFragment;
import app.diet.NavigationFragment;
import app.navigation.FragmentNavigator;

/**
 * The days of one diet week, one row each: the weekday (with the date once the week has started)
 * over the day's meals. Today's row is bold in the user's current week. A row opens that day in
 * DietDayFragment.
 */
public class WeekDietPagerAdapter extends RecyclerView.Adapter<RowHolder> {
    public final FragmentActivity activity;
    public final ArrayList days;
    public final FragmentManager fragmentManager;
    public final Integer baseDietId;
    public final Integer weekNumber;
    /** The start of the week, or of the user's diet when the week has not started. */
    public final Date initDate;
    /** The row of today, -1 for none. */
    public final int today;
    public final boolean myWeek;

    public WeekDietPagerAdapter(FragmentActivity activity, ArrayList days, FragmentManager fragmentManager, Integer baseDietId,
                                Integer weekNumber, Date initDate, int today, boolean myWeek) {
        this.activity = activity;
        this.days = days;
        this.fragmentManager = fragmentManager;
        this.baseDietId = baseDietId;
        this.weekNumber = weekNumber;
        this.initDate = initDate;
        this.today = today;
        this.myWeek = myWeek;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        APIResponses.UserDayDietDetail day = (APIResponses.UserDayDietDetail) days.get(position);
        // A day of a started week has its date. The rows of a week not started yet follow the
        // weekdays from initDate on, and the menu's day_number runs from Monday (1) to Sunday (7).
        int dayNumber = day.day_number;
        String title;
        if (day.day_date != null) {
            title = new SimpleDateFormat(activity.getString(R.string.day_format_01)).format(day.day_date);
        } else if (initDate != null) {
            Calendar date = Calendar.getInstance();
            date.setTime(initDate);
            date.add(Calendar.DATE, position);
            dayNumber = (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            title = new SimpleDateFormat("EEEE").format(date.getTime());
        } else {
            title = activity.getString(R.string.day_n, day.day_number);
        }
        holder.titleView.setText(title);
        holder.titleView.setTypeface(null, myWeek && position == today ? Typeface.BOLD : Typeface.NORMAL);
        List<String> titles = new ArrayList<>();
        if (day.meals != null) {
            for (APIResponses.UserRecipeMeal meal : day.meals) {
                titles.add(meal.promo ? meal.promo_title : meal.title);
            }
        }
        holder.subtitleView.setText(TextUtils.join(", ", titles));
        int shownDay = dayNumber;
        holder.itemView.setOnClickListener(v -> {
            NavigationFragment host = FragmentNavigator.INSTANCE.host;
            if (host != null) {
                DietDayFragment fragment = new DietDayFragment();
                Bundle args = new Bundle();
                args.putInt("base_diet_id", baseDietId);
                args.putInt("week_number", weekNumber);
                args.putInt("day_number", shownDay);
                fragment.setArguments(args);
                host.showFragment(fragment, "dietday");
            }
        });
    }
}
