/*
 * Checks the home screen after a demo login. home() logs in, turns away the seeded form alert and
 * returns the HomeActivity. The tab test taps TabLayout tabs and presses back, checking both
 * home.viewPager and the shared FragmentNavigator.instance.host, which follows the visible page.
 * The update test publishes a version on the server before login so that home's start check finds
 * it.
 */
package com.pelrolor.nootric.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.login.LoginActivity;

import org.junit.Test;

import actions.HomeFragmentHost;
import app.navigation.FragmentNavigator;
import app.recipes.ui.RecipeFragment;
import app.shoplist.ShopListPage;
import community.CommunityHomeFragment;
import gaming.GamingFragment;
import start.JobTest;

/** The home shell: its five tabs and its start checks (the forced-update prompt). */
public class HomeActivityTest extends JobTest {

    /** Logs in and answers the seeded form alert with "later", ending on home. */
    private HomeActivity home() {
        loginAsDemo();
        // Settles for up to 20 rounds while the login screen is still on top.
        for (int i = 0; i < 20 && driver.top() instanceof LoginActivity; i++) driver.settle();
        while (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        // The cast fails if anything other than home is on top.
        return (HomeActivity) driver.top();
    }


    /** A first-time tip (a spotlight over the screen) is shown. */
    private static boolean tipShown(HomeActivity home) {
        android.view.ViewGroup decor = (android.view.ViewGroup) home.getWindow().getDecorView();
        // The spotlight overlay is checked as the decor view's last, topmost child.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof spotlight.SpotlightOverlay && last.isShown();
    }

    @Test
    public void theFiveTabsShowTheirScreensAndBackReturnsHome() {
        HomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        Class<?>[] pages = {HomeFragmentHost.class, RecipeFragment.class, ShopListPage.class,
                CommunityHomeFragment.class, GamingFragment.class};
        assertEquals(pages.length, tabs.getTabCount());
        // Home starts on tab 0, so the host is the home page before any tap.
        assertTrue(FragmentNavigator.instance.host instanceof HomeFragmentHost);
        // Visits tabs from the last one down to index 1, so the recipes tab is the last one shown.
        // With five pages, i runs 4, 3, 2, 1, and tab 0 is never tapped.
        for (int i = pages.length - 1; i > 0; i--) {
            driver.tap(tabs.getTabAt(i).view);
            assertEquals(i, home.viewPager.getCurrentItem());
            // After each tap the shared navigator's host must be the tapped tab's page.
            assertTrue(pages[i].isInstance(FragmentNavigator.instance.host));
            assertTrue(FragmentNavigator.instance.host.getView().isShown());
        }
        // the recipes tab's first-time tip is up: back closes it, the next back goes to the home tab
        assertTrue(tipShown(home));
        // The first back only closes the tip and leaves the recipes tab selected.
        driver.back();
        assertFalse(tipShown(home));
        assertEquals(1, home.viewPager.getCurrentItem());
        // The second back returns to tab 0 inside the same activity instance rather than closing
        // it.
        driver.back();
        assertSame(home, driver.top());
        assertEquals(0, home.viewPager.getCurrentItem());
        assertTrue(FragmentNavigator.instance.host instanceof HomeFragmentHost);
        // no newer version was published: no update prompt
        assertFalse(driver.texts().contains(home.getString(R.string.updateavailable)));
    }

    @Test
    public void aNewerPublishedVersionPromptsTheUpdateInTheStore() {
        // Published before login, so home's start check sees the newer version.
        server.publishVersion(21764);
        home();
        assertTrue(driver.texts().contains(driver.app.getString(R.string.updateavailable)));
        // button1 is the dialog's positive button; it closes the prompt and opens the store.
        driver.click("button1", 0);
        assertFalse(driver.texts().contains(driver.app.getString(R.string.updateavailable)));
        Intent store = driver.external.get(driver.external.size() - 1);
        // The store link must name this app's package; the data string is printed if it does not.
        assertTrue(store.getDataString(), store.getDataString().contains(driver.app.getPackageName()));
    }
}
