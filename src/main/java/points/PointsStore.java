/*
 * Process-wide singleton holding the listener list that PointsFragment adds to and removes from.
 * It also provides a static check that zeroes the daily points when the calendar day changes. The
 * day is compared as a dd/MM/yyyy string in the default time zone, and that string is stored under
 * its own key next to the points.
 */
package points;

import prefs.Prefs;

import com.a2t.a2tlib.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

// Shared store of reward point listeners and the daily points reset
public final class PointsStore {
  public static final String DAILY_REWARD_POINTS = "day_points";
  private static final String DAILY_REWARD_POINTS_DATE = "day_points_date";
  public static final PointsStore instance = new PointsStore();
  public final ArrayList listeners = new ArrayList<>();


  public PointsStore() {
  }

  public static PointsStore getInstance() {
    return instance;
  }

  /** The listeners HomeActivity calls again on each resume. */
  public ArrayList getPendingListeners() {
    return listeners;
  }

  public static void resetDailyPointsIfNeeded() {
    resetDailyRewardPointsIfNeeded();
  }

  // Reset daily reward points every day
  public static void resetDailyRewardPointsIfNeeded() {
    // An empty stored date is handled like a new day: points become 0 and today's string is saved.
    // If the stored string differs from today's, the same reset happens; if they match, nothing is
    // written.
    String displayDate = Prefs.getString(DAILY_REWARD_POINTS_DATE, "");
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat refreshDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    String refreshDate = refreshDateFormatter.format(calendar.getTime());
    if (StringUtils.isEmpty(displayDate)) {
      // This Prefs call takes the value first and the key second.
      Prefs.putInt(0, DAILY_REWARD_POINTS);
      Prefs.putString(DAILY_REWARD_POINTS_DATE, refreshDate, false);
      return;
    }
    if (!refreshDate.equals(displayDate)) {
      Prefs.putInt(0, DAILY_REWARD_POINTS);
      Prefs.putString(DAILY_REWARD_POINTS_DATE, refreshDate, false);
    }
  }

}
