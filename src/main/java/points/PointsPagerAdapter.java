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
    // Position 0 shows the day page, any other position the week page.
    return i == 0 ? this.dayPage : this.weekPage;
  }

  public PointsPagerAdapter(FragmentManager manager) {
    super(manager);
  }
}
