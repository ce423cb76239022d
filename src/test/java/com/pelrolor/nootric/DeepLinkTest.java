package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.Collections;

import org.junit.Test;

import app.billing.StoreJobTest;
import app.diet.UserSession;
import com.pelrolor.nootric.home.HomeActivity;
import app.navigation.HomeTabs;
import prefs.Prefs;

/** The deep-link router: each route a tapped link takes, logged in and logged out. */
public class DeepLinkTest extends StoreJobTest {

    /** Follows a link as a tap on it would; the home that takes it shows the form alert first. */
    private Activity follow(String link) {
        driver.open(link);
        for (int i = 0; i < 5 && driver.top() instanceof AlertFormsNotificationActivity; i++) {
            driver.click("button_negative", 0);
        }
        driver.settle();
        return driver.top();
    }

    /** A link inside the running app (a page, a banner, a message) reaches the router through handleUrl. */
    private Activity route(Activity home, String link) {
        NootricApplication.handleUrl(home, link);
        driver.settle();
        return driver.top();
    }

    private void assertOpens(Activity home, String link, String fragment) {
        assertTrue(link, route(home, link) instanceof FragmentContainerActivity);
        until(() -> driver.fragments().equals(Collections.singletonList(fragment)));
        driver.back();
    }

    @Test
    public void eachRouteOpensWhatTheRouterNames() {
        Activity home = driver.top();
        String[] tabs = {"profile", "recipes?title=salad", "shoplist", "chatlist", "tracking", "recipes?duration=30min"};
        int[] tabIndex = {HomeTabs.TAB_PROFILE, HomeTabs.TAB_RECIPES, HomeTabs.TAB_PLAN, HomeTabs.TAB_CHAT, HomeTabs.TAB_PROFILE, HomeTabs.TAB_RECIPES};
        for (int i = 0; i < tabs.length; i++) {
            route(home, "nootric://" + tabs[i]);
            assertEquals(tabs[i], tabIndex[i], HomeTabs.INSTANCE.pager.getCurrentItem());
        }
        route(home, "nootric://meal");
        until(() -> driver.fragments().contains("MealPlanFragment"));

        assertOpens(home, "nootric://program/2", "ErrorFragment");
        assertOpens(home, "nootric://dietplanslist", "PlansFragment");
        // the list then opens the plan the link names, if it loads once the screen is started (PlansTest)
        assertTrue(route(home, "nootric://dietplandetail/3") instanceof FragmentContainerActivity);
        until(() -> driver.fragments().contains("PlansFragment") || driver.fragments().contains("DietPlanDetailFragment"));
        driver.back();
        assertOpens(home, "nootric://mealplaninfo", "MealPlanInfoFragment");

        Activity web = route(home, "nootric://webview/exercises");
        assertTrue(web instanceof SimpleWebViewActivity);
        assertEquals(server.baseUrl() + "/exercises", web.getIntent().getStringExtra("url"));
        driver.back();

        assertTrue(route(home, "nootric://nutritional_form?form_id=7") instanceof SurveyActivity);
        assertEquals("7", Prefs.getString("nutritionalFormId", null));
        driver.back();

        route(home, "nootric://share");
        Intent chooser = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/share-app"));

        // a link tapped outside the app starts the home, which hands it on
        assertTrue(follow("nootric://program/2") instanceof FragmentContainerActivity);
        until(() -> driver.fragments().equals(Collections.singletonList("ErrorFragment")));
    }

    @Test
    public void aTappedTabLinkReachesTheRunningHomeOnItsTab() {
        Activity home = driver.top();
        assertSame(home, follow("nootric://chatlist"));
        assertEquals(HomeTabs.TAB_CHAT, HomeTabs.INSTANCE.pager.getCurrentItem());
        assertSame(home, follow("nootric://recipes?ingredient=egg"));
        assertEquals(HomeTabs.TAB_RECIPES, HomeTabs.INSTANCE.pager.getCurrentItem());
        // the tab bar still switches tabs once the tips that came with the link are closed
        driver.closeTips();
        driver.click("iconview", 0);
        assertEquals(0, HomeTabs.INSTANCE.pager.getCurrentItem());
        assertEquals(1, driver.created.stream().filter(a -> a instanceof HomeActivity).count());

        // a chat push on a cold start: the splash hands its chat link to the new home
        driver.closeAll();
        driver.start(new Intent(driver.app, SplashScreenActivity.class).putExtra("type", "new_message"));
        backHome();
        until(() -> HomeTabs.INSTANCE.pager.getCurrentItem() == HomeTabs.TAB_CHAT);
    }

    @Test
    public void loggedOutALinkIsNotFollowed() {
        // the router's empty link logs out to the entry screen
        NootricApplication.handleDeepLink(driver.top(), Uri.EMPTY, false);
        until(() -> driver.top() instanceof EntryPointActivity);
        assertFalse(UserSession.isLoggedIn());

        follow("nootric://dietplanslist");
        assertFalse(driver.top() instanceof FragmentContainerActivity);
    }
}
