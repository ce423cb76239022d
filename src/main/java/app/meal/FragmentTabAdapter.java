/*
 * Pager adapter whose pages are the fragments that callers add to the public fragments list; page
 * count and order follow that list.
 */
package app.meal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentStatePagerAdapter {
    public final ArrayList fragments;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList();
    }

    /**
     * Position is used directly as a list index, so fragments must be filled before the pager asks
     * for pages.
     */
    @Override public Fragment getItem(int position) { return (Fragment) this.fragments.get(position); } @Override public int getCount() { return this.fragments.size(); }
}
