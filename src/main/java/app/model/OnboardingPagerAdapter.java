package app.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h1_2;
import androidx.fragment.app.r1_2;

import java.util.ArrayList;

/**
 * Pager pages come straight from the pages list, one fragment per position.
 */
public final class OnboardingPagerAdapter extends r1_2 {
   public final ArrayList pages = new ArrayList<>();

   public OnboardingPagerAdapter(h1_2 manager) {
      super(manager);
   }

   @Override
   public final int c() {
      return this.pages.size();
   }

   @Override
   public final Fragment j(int position) {
      // position must be within 0 to size - 1.
      return (Fragment) this.pages.get(position);
   }
}
