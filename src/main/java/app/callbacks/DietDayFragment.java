package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.APIResponses;

import java.text.DateFormatSymbols;

import app.diet.StackedFragment;
import app.diet.UserSession;

/**
 * One week of a diet as a row of day buttons, with the meals of the chosen day below. Arguments:
 * base_diet_id, week_number and day_number, the weekday shown first (1 Monday to 7 Sunday).
 */
public class DietDayFragment extends StackedFragment {

    public Integer dietId;
    public int weekNumber;
    /** The week the user opened, named in the wrong-week alerts. */
    public int wrongWeek;
    public int dayNumber;
    /** Set once the custom-diet week check has let the week show. */
    public boolean customChecked = false;
    /** Short weekday names indexed like Calendar.DAY_OF_WEEK, 1 Sunday to 7 Saturday. */
    public String[] dayNames;
    public DietListHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diet_day, container, false);
        Bundle args = getArguments();
        dietId = args.getInt("base_diet_id");
        weekNumber = args.getInt("week_number");
        wrongWeek = weekNumber;
        dayNumber = args.getInt("day_number", 1);
        dayNames = new DateFormatSymbols().getShortWeekdays();
        holder = new DietListHolder(this, root);
        APIHelper.getInstance().getUserWeekDetails(UserSession.getUserId(), dietId, weekNumber, holder);
        return root;
    }

    /** Shows the week's day buttons, then the meals of dayNumber. */
    public void showDiet(APIResponses.SingleDietRespone response) {
        customChecked = true;
        holder.rootView.post(new DietDayRenderer(holder, response));
        // Posted after the renderer, so the buttons exist when the day is picked: the button of
        // the day whose day_number (its weekday, 1 Monday to 7 Sunday) is dayNumber.
        holder.rootView.post(() -> {
            LinearLayout buttons = holder.rootView.findViewById(R.id.calendar_pager_buttons_layout);
            for (int i = 0; i < response.days.size() && i < buttons.getChildCount(); i++) {
                if (Integer.valueOf(dayNumber).equals(response.days.get(i).day_number)) {
                    buttons.getChildAt(i).performClick();
                }
            }
        });
    }
}
