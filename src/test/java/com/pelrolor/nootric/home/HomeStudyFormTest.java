package com.pelrolor.nootric.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.SimpleWebViewActivity;

import org.junit.Test;

/** The study's web form, opened by home's "study" extra (as a push would start home while the app is closed). */
public class HomeStudyFormTest extends AccountFlow {

    @Test
    public void theStudyExtraOpensTheStudyFormOnTheWebHost() {
        loginAsDemo();
        home();
        driver.closeAll();
        driver.start(new Intent(driver.app, HomeActivity.class).putExtra("study", true));
        assertTrue(driver.top() instanceof SimpleWebViewActivity);
        WebView web = driver.top().findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/webview/nutritional_study/redirect_to_form", shadowOf(web).getLastLoadedUrl());
    }
}
