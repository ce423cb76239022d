/*
 * Routes link taps and page-load events for the activity's WebView. Both shouldOverrideUrlLoading
 * overloads pass the URL to handleUrl. handleUrl either hands the URL to the app and returns true
 * to stop the WebView, or runs side effects for payment, study and plan-change pages and returns
 * false so the page still loads. onPageStarted hides the WebView behind the progress bar and arms
 * a delayed action on the shared Timer. onPageFinished reports the screen view, copies the page
 * title to the toolbar and shows the WebView again.
 */
package app.meal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;

import actions.DelayedAction;
import analytics.Analytics;
import app.diet.DietCache;
import app.diet.UserSession;
import app.navigation.HomeTabs;
import config.AppConfig;
import prefs.Prefs;
import toolbar.FullscreenController;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Timer;

import timber.log.Timber;

public final class AppWebViewClient extends WebViewClient {
    public final SimpleWebViewActivity activity;
    private final Timer timer = new Timer();

    public AppWebViewClient(SimpleWebViewActivity simplewebviewactivity) {
        super();
        activity = simplewebviewactivity;
    }

    /**
     * Checks run in order and the first match wins, so a URL matching several substrings takes the
     * earliest branch. Any exception thrown in a branch is printed and yields false, which lets
     * the WebView load the URL itself.
     */
    public final boolean handleUrl(String s) {
        try {
            SimpleWebViewActivity activity1 = activity;
            // Links in the app's own custom scheme go to the application's deep-link handler, and
            // this screen then closes with a slide animation.
            if (s.startsWith("dietcompany://")) {
                NootricApplication.handleDeepLink(activity1, Uri.parse(s), false);
                activity1.finish();
                activity1.overridePendingTransition(com.pelrolor.nootric.R.anim.slide_in_left, com.pelrolor.nootric.R.anim.slide_out_right);
                return true;
            }
            // A URL outside the configured base URL and the two known site hosts is handed to the
            // application's URL handler instead of being loaded here.
            if (!s.startsWith(AppConfig.getInstance().getBaseUrl()) && !s.contains("www.dietcompany.") && !s.contains("https://pre.dietcompany.example")) {
                NootricApplication.handleUrl(activity1, s);
                return true;
            }
            if (s.startsWith("tel:") || s.startsWith("sms:") || s.startsWith("smsto:") || s.startsWith("mailto:") || s.startsWith("mms:") || s.startsWith("mmsto:")) {
                activity1.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
                activity1.finish();
                return true;
            }
            if (s.contains("ir-a-chat")) {
                ViewPager pager = HomeTabs.INSTANCE.pager;
                if (pager != null) {
                    pager.setCurrentItem(HomeTabs.TAB_CHAT, true);
                }
                activity1.finish();
                return true;
            }
            // After a successful payment these flags mark the user premium and ask home and
            // recipes to reload. Returning false lets the confirmation page render.
            if (s.contains("/payment_ok")) {
                Prefs.putBoolean("is_premium_0", true);
                Prefs.putBoolean("user_has_to_select_plan", false);
                if (activity1.premium) {
                    UserSession.INSTANCE.user.is_premium = "1";
                } else {
                    UserSession.INSTANCE.user.is_premium = "0";
                }
                UserSession.refreshUser();
                Prefs.putBoolean("reload_home", true);
                Prefs.putBoolean("reload_recipe", true);
                Plan plan = DietCache.selectedPlan;
                if (plan != null) {
                    // Comma decimals are normalised first, so a period price of "9,99" parses as
                    // 9.99. A price that still fails to parse throws into the catch, after the
                    // preference writes above are already saved.
                    float price = Float.parseFloat(plan.getPeriodPrice().replace(",", "."));
                    HashMap<String, Object> param = new HashMap<>();
                    Bundle param1 = new Bundle();
                    param.put("Currency", DietCache.selectedPlan.getCurrency());
                    param.put("Value", price);
                    param1.putDouble("value", price);
                    param1.putString("currency", DietCache.selectedPlan.getCurrency());
                    FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("purchase", param1);
                    Analytics.trackEvent("Purchase", param);
                }
                return false;
            }

            // This is a plain substring match, so any in-site URL containing this word records the
            // study as done and sends the home tabs back to the first tab.
            if (s.contains("calculate")) {
                Prefs.putBoolean("has_study", true);
                UserSession.INSTANCE.user.has_study = Boolean.TRUE;
                UserSession.refreshUser();
                Prefs.putBoolean("reload_home", true);
                Prefs.putBoolean("reload_recipe", true);
                HomeTabs.INSTANCE.resetToFirstTab();
                return false;
            }

            if (s.contains("change_diet_plan")) {
                UserSession.refreshUser();
                Prefs.putBoolean("reload_home", true);
                Prefs.putBoolean("reload_recipe", true);
                HomeTabs.INSTANCE.resetToFirstTab();
                return false;
            }

            if (s.endsWith("close-webview")) {
                activity1.finish();
                return true;
            }

            // Both plan URLs open the plans fragment in a container and close this screen. This
            // one also logs a throwable, so the event shows up as an error report.
            if (s.contains("/interval_program_plans")) {
                NootricApplication.openFragmentContainer(activity1, "PlansFragment", null);
                Timber.e(new Throwable("Interval_programs_plans triggered"));
                activity1.finish();
                return true;
            }

            if (s.contains("/webview/plans")) {
                Timber.d("PLANS PLANS PLANS");
                NootricApplication.openFragmentContainer(activity1, "PlansFragment", null);
                activity1.finish();
                return true;
            }
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        try {
            // The path is whatever follows the base URL's length; for example, the base URL plus
            // "/plans" yields "/plans", which contains "plan" and sets trackScreenView's flag. A
            // URL shorter than the base throws, and the catch only logs it, so the title and
            // visibility steps still run.
            String path = s.substring(AppConfig.getInstance().getBaseUrl().length());
            if (!activity.premium && !activity.fromDiet) {
                Timber.v("WEBVIEWPATH %s", path);
                NootricApplication.trackScreenView("WebView", path, path.contains("plan") || path.contains("marketplace"));
            } else {
                Timber.v("PREMIUMPATH %s", path);
                NootricApplication.trackScreenView("Premium", path, path.contains("plan"));
            }
        }
        
        catch (Exception exception) {
            Timber.e(exception, "Error tracking page");
        }
        String s6 = webview.getTitle();
        if (StringUtils.isNotEmpty(s6)) {
            activity.setToolbarTitle(s6);
        }
        // In the diet flow, the toolbar's up arrow shows only while the WebView has history to go
        // back to.
        if (activity.fromDiet) {
            boolean flag1 = activity.webView.canGoBack();
            FullscreenController fullscreencontroller = activity.getFullscreenController();
            if (fullscreencontroller != null) {
                fullscreencontroller.setDisplayHomeAsUpEnabled(flag1);
            }
        }
        activity.progressBar.setVisibility(8);
        activity.webView.setVisibility(0);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        activity.progressBar.setVisibility(0);
        // INVISIBLE keeps the WebView laid out while the unfinished page stays hidden. The
        // DelayedAction runs on the single Timer thread 5000 ms later, whether or not the page has
        // finished, and nothing here cancels earlier tasks.
        activity.webView.setVisibility(4);
        timer.schedule(new DelayedAction(activity, 4), 5000L);
        Timber.d("STARTING PAGE %s", s);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webresourcerequest) {
        String url = webresourcerequest.getUrl().toString();
        return handleUrl(url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return handleUrl(s);
    }
}
