package actions;

import com.pelrolor.nootric.api.APIResponses;

import app.diet.DietManager;

import java.util.Date;

/**
 * Starts the next diet week, dated now, when the day has a next week with a week number, passing
 * AutoStartNextWeekCallback this checker and the day; a null day, next week or week number does
 * nothing.
 */
public final class DietOutdatedChecker {

    public final HomeFragment fragment;

    public DietOutdatedChecker(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void startNextWeekIfOutdated(APIResponses.MyDietDay dietDay) {
        if (dietDay != null && dietDay.next_week != null && dietDay.next_week.week_number != null) {
            DietManager.startNextWeek(true, dietDay.base_diet_id, dietDay.next_week.week_number,
                    new Date(), true, "User is premium and diet was outdated so the next week should start automatically",
                    DietManager.getStartContext(), new AutoStartNextWeekCallback(this, dietDay));
        }
    }

}
