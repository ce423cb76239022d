package actions;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.TaskCallback;

import com.pelrolor.nootric.NootricApplication;

public final class NootricWebViewClient extends WebViewClient {

    public final TaskCallback host;
    public final WebView webView;

    public NootricWebViewClient(TaskCallback host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The check runs in onPageStarted, after the load has begun, so stopLoading on the stored
        // webView cancels it. host.target must be a HomeFragment or the cast throws.
        if (url.startsWith("nootric://")) {
            webView.stopLoading();
            NootricApplication.handleDeepLink(((HomeFragment) host.target).getActivity(), Uri.parse(url), false);
        }
    }
}
