/*
 * Pager adapter backed by the pages list. The count is the list's size and each position returns
 * the fragment stored there, so an out-of-range position throws.
 */
package app.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
   public final ArrayList pages = new ArrayList<>();

   public OnboardingPagerAdapter(FragmentManager manager) {
      super(manager);
   }

   @Override
   public final int getCount() {
      return this.pages.size();
   }

   @Override
   public final Fragment getItem(int position) {
      return (Fragment) this.pages.get(position);
   }
}
