package app.meal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r1_2;

import java.util.ArrayList;

/**
 * Pager adapter backed by a mutable fragment list. The page count is the list size.
 */
public final class FragmentTabAdapter extends r1_2 {
    public final ArrayList fragments;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList();
    }

    /**
     * position must be below fragments.size(), or get() throws.
     */
    @Override public Fragment j(int position) { return (Fragment) this.fragments.get(position); } @Override public int c() { return this.fragments.size(); }
}
