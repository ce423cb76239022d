package app.meal;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.pelrolor.nootric.SimpleWebViewActivity;

import f.m0_2;

/**
 * Shows web content's fullscreen view in the activity's container, and restores the normal layout
 * when that view is hidden.
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public final SimpleWebViewActivity activity;
    public View customView;
    public CustomViewCallback customViewCallback;

    public FullscreenChromeClient(SimpleWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), 2130837573);
    }

    @Override
    public final void onHideCustomView() {
        SimpleWebViewActivity webViewActivity = activity;
        webViewActivity.container.removeView(customView);
        webViewActivity.container.setVisibility(View.GONE);
        this.customView = null;
        m0_2 actionBar = webViewActivity.f();
        if (actionBar.s) {
            actionBar.s = false;
            actionBar.W(false);
        }

        webViewActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Leaving fullscreen always locks the screen to portrait.
        webViewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The WebView is told only after the view has been removed and the window restored.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // A show request while another view is displayed only hides the current one. The new view
        // and its callback are not used.
        if (customView != null) {
            onHideCustomView();
        } else {
            customView = view;
            this.customViewCallback = customViewCallback;
            // -1 is MATCH_PARENT for both dimensions.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            SimpleWebViewActivity webViewActivity = activity;
            webViewActivity.container.addView(customView, layoutParams);
            webViewActivity.container.setVisibility(View.VISIBLE);
            webViewActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            m0_2 actionBar = webViewActivity.f();
            if (!actionBar.s) {
                actionBar.s = true;
                actionBar.W(false);
            }

        }
    }
}
