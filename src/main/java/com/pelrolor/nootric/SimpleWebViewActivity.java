/*
 * Shows a web page inside an Android screen and keeps the WebView in step with the activity
 * lifecycle. onCreate reads the URL and three flags from the launching Intent, sets up the toolbar
 * and WebView, puts the API session cookie on the app's base URL, then loads the page. It also
 * registers a WebViewSnackbarListener in the shared HomeTabs listener list, which onDestroy
 * removes again, so the two calls must stay paired. Back handling works through the WebView's own
 * history before it leaves the screen, and onPause and onResume forward to the WebView.
 */
package com.pelrolor.nootric;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelrolor.nootric.api.APIHelper;

import config.AppConfig;

import java.util.ArrayList;

import app.meal.FullscreenChromeClient;
import app.meal.AppWebViewClient;
import app.meal.ToolbarBaseActivity;
import app.meal.WebViewSnackbarListener;

import snackbar.SnackbarFactory;

import toolbar.FullscreenController;

import app.navigation.HomeTabs;

import timber.log.Timber;

public class SimpleWebViewActivity extends ToolbarBaseActivity {

    public static final int NO_FLAG = 0;
    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout container;
    public boolean fromPush;
    public SnackbarFactory dataStore;
    public WebViewSnackbarListener activityListener;
    public boolean fromDiet;
    public String url;
    public boolean premium;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 is handled. A cancelled result closes the whole screen, while an OK
        // result steps the WebView back one page instead. Any other code or result leaves the page
        // as it is.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                webView.goBack();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Pages visited inside the WebView are popped one at a time, so the activity is left only
        // once its history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            // Plays the slide-out animation, which mirrors the slide-in set in onCreate.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_info);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        container = findViewById(R.id.container);

        // A missing extra defaults to false. So a plain launch gets the up arrow, no push tracking
        // and a non-premium flag.
        premium = getIntent().getBooleanExtra("premium", false);
        fromDiet = getIntent().getBooleanExtra("from_diet", false);
        fromPush = getIntent().getBooleanExtra("fromPush", false);

        url = getIntent().getStringExtra("url");

        if (fromPush) {
            NootricApplication.trackScreen("AdviceFromPush");
        }

        // Asks the system to rebuild the menu, so onCreateOptionsMenu runs again for this screen.
        invalidateOptionsMenu();

        setupToolbar();
        final FullscreenController actionBar = getFullscreenController();
        if (actionBar != null) {
            // Screens opened from the diet flow get no home/up affordance. All others show the up
            // arrow, which onOptionsItemSelected routes to onBackPressed.
            if (fromDiet) {
                // Clear the show-home display option
                actionBar.setDisplayOptions(0, 2);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        final WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(false);
            // Wide viewport and overview mode together make the page lay out at its declared
            // width, then zoom out to fit the screen. Initial scale 0 leaves the starting zoom to
            // the WebView's default.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setInitialScale(0);

        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        try {
            // The cookie is set before loadUrl, so the first request to the base URL already
            // carries the session. If any step here throws, the page is never loaded and only a
            // log entry remains.
            CookieManager.getInstance().setAcceptCookie(true);
            String applyCookieHelper = APIHelper.getInstance().getCookie();
            CookieManager.getInstance().setCookie(AppConfig.getInstance().getBaseUrl(), applyCookieHelper);
            webView.loadUrl(url);
        } catch (Exception e) {
            Timber.e(e, "Error loading cookies");
        }

        activityListener = new WebViewSnackbarListener(this);
        ArrayList listeners = HomeTabs.INSTANCE.listeners;
        // The contains check stops the same listener being added twice if onCreate runs again.
        // This relies on the listener's equals.
        if (!listeners.contains(activityListener)) {
            listeners.add(activityListener);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_nutrition_info, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so the shared HomeTabs list does not keep a
        // reference to this finished activity.
        HomeTabs.INSTANCE.listeners.remove(activityListener);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the hardware back button, including
            // stepping back through WebView history.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_shopping_list:
                // Finishes the screen but still returns false, so other handlers may also see this
                // item.
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }
}
