package points;

import androidx.fragment.app.h1_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.r1_2;

public final class PointsPagerAdapter extends r1_2 {
  public PointsFragment dayPage;
  public PointsFragment weekPage;

  @Override
  public int c() {
    return 2;
  }

  @Override
  public i0_2 j(int i) {
    // Position 0 shows the day page, any other position the week page.
    return i == 0 ? this.dayPage : this.weekPage;
  }

  public PointsPagerAdapter(h1_2 manager) {
    super(manager);
  }
}
