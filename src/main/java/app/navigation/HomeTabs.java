/*
 * Keeps the home screen's tab strip in step with its ViewPager. setup walks every page, inflates a
 * custom tab view once per tab, and passes each view to updateTab with a selected flag, an enabled
 * flag and a badge count read from preferences. The icon and title arrays are indexed by tab
 * position, so they cover at most five pages. The activity and pager fields stay null until
 * something assigns them, while setup assigns only tabLayout and context. Badge changes come in
 * through scheduleBadgeUpdate, which posts a BadgeRefreshTask that saves the count and calls setup
 * again.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import points.ConsumeTouchListener;
import points.ProgressCallback;

import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

import analytics.Analytics;

import prefs.Prefs;
import config.AppConfig;
import config.ConfigRepository;
import unnamed.AppUtils;

/**
 * Singleton that manages the five home tabs.
 */

public final class HomeTabs {
    public static final HomeTabs INSTANCE = new HomeTabs();
    /** The same instance, under the name most callers use. */
    public static final HomeTabs instance = INSTANCE;

    /**
     * Tab positions match the order of the three arrays below, with position 0 being the home tab.
     */
    public static final int TAB_RECIPES = 1;
    public static final int TAB_PLAN = 2;
    public static final int TAB_CHAT = 3;
    public static final int TAB_PROFILE = 4;

    public final int[] unselectedIcons = {
            R.drawable.ic_tab_home_unselected,
            R.drawable.ic_tab_recipe_unselected,
            R.drawable.ic_tab_plan_unselected,
            R.drawable.ic_tab_chat_unselected,
            R.drawable.ic_tab_profile_unselected
    };

    public final int[] selectedIcons = {
            R.drawable.ic_tab_home_selected,
            R.drawable.ic_tab_recipe_selected,
            R.drawable.ic_tab_plan_selected,
            R.drawable.ic_tab_chat_selected,
            R.drawable.ic_tab_profile_selected
    };

    public final int[] titleResIds = {
            R.string.tab_home,
            R.string.tab_recipes,
            R.string.tab_plan,
            R.string.tab_chat,
            R.string.tab_profile
    };

    public ViewPager pager;
    public TabLayout tabLayout;
    public Context context;
    public HomeActivity activity;
    public FragmentContainerActivity container;
    /**
     * setup sets this to true once it draws an unselected chat tab. updateTab then uses it to give
     * enabled, unselected tabs the primary tint.
     */
    public boolean chatBadgeShown = false;
    /**
     * Untyped list whose elements notifyTabSelected casts to ProgressCallback, so anything else
     * added here fails at dispatch time.
     */
    public final ArrayList listeners = new ArrayList();

    /**
     * Registers a ConfigListener bound to this instance in the config repository's listener list.
     * It is added only when contains finds no equal entry.
     */
    public HomeTabs() {
        ConfigListener listener = new ConfigListener(this);
        ArrayList registered = ConfigRepository.getInstance().listeners;
        if (!registered.contains(listener)) {
            registered.add(listener);
        }
    }

    /**
     * Logs the same five values twice: to Firebase as begin_checkout and to Analytics as Begin
     * Checkout. It then builds the payment URL from the base URL, programId, planCode and
     * dietPlanId and hands it to handleUrl. putInt unboxes programId and dietPlanId, so a null in
     * either throws NullPointerException before anything is logged.
     */
    public static void startCheckout(
            FragmentActivity fragment, String planCode, Integer programId,
            Integer dietPlanId, String programName, String planName) {
        Bundle params = new Bundle();
        params.putInt("program_id", programId);
        params.putString("plan_code", planCode);
        params.putString("program_name", programName);
        params.putString("plan_name", planName);
        params.putInt("diet_plan_id", dietPlanId);
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("begin_checkout", params);

        HashMap props = new HashMap();
        props.put("Program ID", programId);
        props.put("Plan Code", planCode);
        props.put("Program Name", programName);
        props.put("Plan Name", planName);
        props.put("Diet Plan ID", dietPlanId);
        Analytics.trackEvent("Begin Checkout", props);

        String url = AppUtils.builderOf(
                AppConfig.getInstance().getBaseUrl() + "/webview/plans/payment_stripe_interval/" + programId + "/" + planCode, "/")
                .append(dietPlanId.toString()).toString();
        NootricApplication.handleUrl(fragment, url);
    }

    public final void refreshBanner() {
        if (activity == null || pager == null) return;
        ConfigRepository.getInstance();
        // When the piracy flag is set, the banner is removed from layout with GONE instead of
        // being merely hidden.
        boolean piracy = ConfigRepository.isPiracyFlag(activity);
        activity.findViewById(R.id.banner_container).setVisibility(piracy ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns -1 when no activity or pager is attached. Passing -1 on to setup leaves every tab
     * unselected, because no position equals it.
     */
    public final int getCurrentTabIndex() {
        if (activity != null && pager != null) {
            return pager.getCurrentItem();
        }
        return -1;
    }

    /** The title of the tab's current screen (FragmentNavigator's). */
    public final void setTitle$app_prodRelease(String title) {
        FragmentNavigator.INSTANCE.setTitle(title);
    }

    public final void resetToFirstTab() {
        if (pager != null) {
            // The second argument makes the pager scroll smoothly instead of jumping.
            pager.setCurrentItem(0, true);
        }
    }

    public static HomeTabs getInstance() {
        return INSTANCE;
    }

    public final ViewPager getViewPager() {
        return pager;
    }

    /** Back to the home tab after the diet changed (LogoutCallback 0). */
    public final void clear() {
        resetToFirstTab();
    }

    /** Home deep link: shows the home tab and refreshes it (a full reload if reload_home is set). */
    public final void reload() {
        resetToFirstTab();
        FragmentNavigator.INSTANCE.refreshCurrentFragment();
    }

    /**
     * isVisible acts as an enabled switch. A disabled tab gets a ConsumeTouchListener on its view
     * in the tab strip, the LinearLayout at child 0 of the TabLayout, at the same index. A
     * selected tab shows the subtitle and hides the title. index must be 0 to 4, or the array
     * reads throw.
     */
    public final void updateTab(TabLayout.Tab tabItem, int index, boolean isSelected, boolean isVisible, int badgeCount) {
        tabItem.getCustomView().setEnabled(isVisible);
        TabLayout tabLayout = this.tabLayout;
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        if (isVisible) {
            // Removes any listener left on this tab by an earlier call that disabled it.
            linearLayout.getChildAt(index).setOnTouchListener(null);
        } else {
            linearLayout.getChildAt(index).setOnTouchListener(new ConsumeTouchListener(2));
        }
        ImageView iconView = (ImageView) tabItem.getCustomView().findViewById(R.id.iconview);
        TextView titleView = (TextView) tabItem.getCustomView().findViewById(R.id.titler);
        TextView subtitleView = (TextView) tabItem.getCustomView().findViewById(R.id.subtitler);
        TextView badgeView = (TextView) tabItem.getCustomView().findViewById(R.id.countvalue);
        if (badgeCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(badgeCount));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not shift
            // when the count drops to zero.
            badgeView.setVisibility(View.INVISIBLE);
        }
        titleView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        subtitleView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Resetting the icon resource on each call gives the tint below a fresh drawable, so a
        // tint from an earlier state is not carried over.
        int iconRes = isSelected ? selectedIcons[index] : unselectedIcons[index];
        iconView.setImageResource(iconRes);
        int titleRes = titleResIds[index];
        titleView.setText(titleRes);
        // Disabled, unselected tabs are tinted gray. Enabled, unselected tabs are tinted primary
        // only after chatBadgeShown is set. Selected tabs keep the icon's own colours.
        if (!isVisible && !isSelected) {
            int grayColor = ContextCompat.getColor(context, R.color.home_tab_unused);
            titleView.setTextColor(grayColor);
            DrawableCompat.setTint(iconView.getDrawable(), grayColor);
        } else if (!isVisible && !isSelected && !chatBadgeShown) {
            int grayColor = ContextCompat.getColor(context, R.color.home_tab_unused);
            titleView.setTextColor(grayColor);
            DrawableCompat.setTint(iconView.getDrawable(), grayColor);
        } else if (isVisible && !isSelected && chatBadgeShown) {
            int primaryColor = ContextCompat.getColor(context, R.color.primary);
            titleView.setTextColor(primaryColor);
            DrawableCompat.setTint(iconView.getDrawable(), primaryColor);
        }
        subtitleView.setText(titleRes);
    }

    /**
     * The size is read once before the loop, and each listener's exception is logged so that the
     * remaining listeners are still called.
     */
    public final void notifyTabSelected(int tabIndex) {
        ArrayList listeners = this.listeners;
        int count = listeners.size();
        int i = 0;
        while (i < count) {
            Object listener = listeners.get(i);
            i++;
            try {
                ((ProgressCallback) listener).onProgress(tabIndex);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    public final void scheduleBadgeUpdate(int unreadCount) {
        // Negative counts are clamped to 0. With no activity attached, the update is dropped
        // rather than queued.
        int count = Math.max(unreadCount, 0);
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new BadgeRefreshTask(this, count));
        }
    }

    public final void setup(int selectedIndex, HomeActivity home, ViewPager viewPager, TabLayout tabLayout) {
        // These two are stored before the adapter check, so they are kept even when setup returns
        // early.
        this.tabLayout = tabLayout;
        this.context = home;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null) {
                if (tabItem.getCustomView() == null) {
                    // Inflated only on the first pass. Later calls reuse the view and just restyle
                    // it.
                    tabItem.setCustomView(LayoutInflater.from(tabItem.view.getContext()).inflate(R.layout.home_maintab_customlayout, tabItem.view, false));
                }
                if (i == selectedIndex) {
                    if (i == TAB_CHAT) {
                        // The chat badge is shown on a selected chat tab only while the pager sits
                        // elsewhere. For example, with selectedIndex 3 and the pager on 0, the
                        // saved unread count is displayed; with the pager on 3 it is 0.
                        if (getCurrentTabIndex() != 3) {
                            updateTab(tabItem, i, true, true, Prefs.getInt("unread_chat_msg", 0));
                        } else {
                            updateTab(tabItem, i, true, true, 0);
                        }
                    } else if (i == TAB_RECIPES) {
                        // show_recipe_badge defaults to true, so the recipes tab shows a badge of
                        // 1 until that preference is set to false.
                        updateTab(tabItem, i, true, true, Prefs.getBoolean("show_recipe_badge", true) ? 1 : 0);
                    } else {
                        updateTab(tabItem, i, true, true, 0);
                    }
                } else if (i == TAB_CHAT) {
                    // The chat tab is drawn twice. It ends up enabled and unselected, showing the
                    // unread count, with chatBadgeShown set before the second draw so the primary
                    // tint applies.
                    int unread = Prefs.getInt("unread_chat_msg", 0);
                    updateTab(tabItem, i, false, false, unread);
                    this.chatBadgeShown = true;
                    updateTab(tabItem, TAB_CHAT, false, true, unread);
                } else if (i == TAB_RECIPES) {
                    boolean show = Prefs.getBoolean("show_recipe_badge", true);
                    updateTab(tabItem, i, false, true, show ? 1 : 0);
                } else {
                    updateTab(tabItem, i, false, true, 0);
                }
                // For home, recipes and chat (positions 0, 1 and 3), a false useNewHome redraws
                // the tab as unselected and disabled with no badge, overriding any state drawn
                // above. When activity is null the NullPointerException is swallowed and the
                // earlier draw stays.
                if (i != TAB_PLAN && i != TAB_PROFILE) {
                    try {
                        boolean useGuest = this.activity.useNewHome;
                        if (!useGuest) {
                            updateTab(tabItem, i, false, false, 0);
                        }
                    } catch (NullPointerException npe) {
                        npe.fillInStackTrace();
                    }
                }
            }
        }
    }
}
