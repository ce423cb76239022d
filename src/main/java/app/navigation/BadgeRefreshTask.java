/*
 * Stores a chat unread count and redraws the home tabs from it. HomeTabs.scheduleBadgeUpdate posts
 * it with runOnUiThread rather than scheduling it on a Timer.
 */
package app.navigation;

import com.pelrolor.nootric.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.TimerTask;

import prefs.Prefs;

/**
 * Runs the actual badge refresh on the UI thread.
 */

public final class BadgeRefreshTask extends TimerTask {
    public final HomeTabs tabs;
    /**
     * Despite its name, this holds the unread count that scheduleBadgeUpdate passes in, already
     * clamped to zero or more.
     */
    public final int tabIndex;

    public BadgeRefreshTask(HomeTabs homeTabs, int tabIndex) {
        this.tabs = homeTabs;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        HomeTabs homeTabs = this.tabs;
        HomeActivity activity = homeTabs.activity;
        int currentIndex = HomeTabs.INSTANCE.getCurrentTabIndex();
        // The save has to come before setup, because setup reads unread_chat_msg back to draw the
        // chat badge; in the other order the old count would show.
        Prefs.saveInt(this.tabIndex, "unread_chat_msg");
        TabLayout tabLayout = activity.tabLayout;
        HomeTabs.INSTANCE.setup(currentIndex, activity.host, activity.viewPager, tabLayout);
    }
}
