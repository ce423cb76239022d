/*
 * Keeps the home fragment, view and pager given at creation, so that when the awaited work reports
 * done, HomeFragment.showMyMenuTip receives that same triple.
 */
package actions;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.tools.DoneCallback;

//Shows the menu tip once done
public final class TabSwitchCallback implements DoneCallback {

    public final HomeFragment fragment;
    public final View view;
    public final ViewPager pager;

    public TabSwitchCallback(HomeFragment fragment, View view, ViewPager pager) {
        this.fragment = fragment;
        this.view = view;
        this.pager = pager;
    }

    @Override
    public void done() {
        HomeFragment.showMyMenuTip(fragment, view, pager);
    }

}
