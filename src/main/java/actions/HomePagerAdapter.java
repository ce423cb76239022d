/*
 * Pager adapter that serves fragments from a list filled through addFragment, with one page per
 * entry in insertion order. The page count is the list size and every title is empty. Each data
 * change is followed by rebuilding the home tabs from the activity's pager, host and tab layout at
 * the current page.
 */
package actions;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrolor.nootric.home.HomeActivity;

import app.navigation.HomeTabs;

import java.util.ArrayList;

public final class HomePagerAdapter extends FragmentStatePagerAdapter {

    public final HomeActivity activity;
    public final FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    public final Fragment getFragment(int position) {
        return getItem(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    public final void addFragment(Fragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    @Override
    public final int getItemPosition(Object object) {
        // -1 equals PagerAdapter.POSITION_UNCHANGED, so on notifyDataSetChanged the pager keeps
        // every existing page in place instead of recreating it.
        return -1;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    public HomePagerAdapter(HomeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        HomeTabs.INSTANCE.setup(activity.viewPager.getCurrentItem(), activity.host, activity.viewPager, activity.tabLayout);
    }
}
