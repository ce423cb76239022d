/*
 * Adapts a week response to the week pager's constructor by passing its days, diet id, week number
 * and start date, then -1 and false as the last two arguments.
 */
package app.callbacks;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelrolor.nootric.api.APIResponses;

import java.util.ArrayList;

import app.choice.WeekDietPagerAdapter;

/** The days of a diet week of the history, as DietDetailsFragment lists them. */
public final class DietHistoryAdapter extends WeekDietPagerAdapter {
    public final APIResponses.SingleDietRespone diet;

    public DietHistoryAdapter(FragmentActivity activity, APIResponses.SingleDietRespone diet, FragmentManager fragmentManager) {
        // A null days list becomes an empty one, and a present one is copied, so the pager works
        // on its own list rather than the response's.
        super(activity, diet.days != null ? new ArrayList<>(diet.days) : new ArrayList<>(), fragmentManager,
                diet.base_diet_id, diet.week_number, diet.init_date, -1, false);
        this.diet = diet;
    }
}
