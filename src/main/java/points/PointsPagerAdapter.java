/*
 * Pager adapter with exactly two pages. Position 0 returns the day fragment and any other position
 * returns the week fragment. Both are plain fields filled by the setters, so they must be set
 * before the pager asks for them, or getItem returns null.
 */
package points;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class PointsPagerAdapter extends FragmentStatePagerAdapter {
  public PointsFragment dayPage;
  public PointsFragment weekPage;

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public Fragment getItem(int i) {
    return i == 0 ? this.dayPage : this.weekPage;
  }

  /** The day page under the name HomeFragment sets. */
  public PointsFragment getDailyFragment() {
    return dayPage;
  }

  public void setDailyFragment(PointsFragment fragment) {
    dayPage = fragment;
  }

  /** The week page under the name HomeFragment sets. */
  public PointsFragment getWeeklyFragment() {
    return weekPage;
  }

  public void setWeeklyFragment(PointsFragment fragment) {
    weekPage = fragment;
  }

  public PointsPagerAdapter(FragmentManager manager) {
    super(manager);
  }
}
