/*
 * load calls the web view client's override hook as a tapped link would. True means the app
 * handled the address itself; false means the web view loads it. The checkout test follows the buy
 * button into the web view and checks the page address and the shared session cookie. It then
 * checks what payment_ok and close-webview do. The links test opens a guide page three times and
 * checks where the chat, plans and outside links lead.
 */
package app.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.api.APIHelper;

import java.util.Collections;

import org.junit.Test;

import app.billing.StoreJobTest;
import app.navigation.HomeTabs;
import prefs.Prefs;

/** The in-app web view and the web checkout, on a device without Google Play. */
public class WebViewTest extends StoreJobTest {

    /** The page asks to go to url, as a tapped link in it would. */
    private boolean load(SimpleWebViewActivity web, String url) {
        return shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, url);
    }

    @Test
    public void webCheckoutCarriesTheSessionAndPaymentOkMarksThePurchase() {
        openPurchase();
        driver.click("purchase_buy_top", 0);

        SimpleWebViewActivity web = (SimpleWebViewActivity) driver.top();
        String base = server.baseUrl();
        // The buy button leads to this checkout address on the test server.
        assertEquals(base + "/webview/plans/payment_stripe_interval/3/premium_6/2", shadowOf(web.webView).getLastLoadedUrl());
        assertNotNull(APIHelper.getInstance().getCookie());
        // The cookie manager holds the API session cookie for the server's address, so the page
        // runs in the app's session.
        assertEquals(APIHelper.getInstance().getCookie(), CookieManager.getInstance().getCookie(base));

        // payment_ok is left to the web view, but the app still records the purchase in its
        // preferences.
        assertFalse(load(web, base + "/webview/plans/payment_ok"));
        assertTrue(Prefs.getBoolean("is_premium_0", false));
        assertFalse(Prefs.getBoolean("user_has_to_select_plan", true));
        // premium comes from the backend alone, and no payment reached it
        assertEquals("0", backendUser().is_premium);

        // close-webview is handled by the app, which finishes the web view.
        assertTrue(load(web, base + "/webview/close-webview"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageLinksLeadBackIntoTheApp() {
        String base = server.baseUrl();
        driver.open("nootric://webview/guide/start");
        SimpleWebViewActivity web = (SimpleWebViewActivity) driver.top();
        // The chat link switches the home pager to the chat tab and closes the web view.
        assertTrue(load(web, base + "/webview/ir-a-chat"));
        assertEquals(HomeTabs.TAB_CHAT, HomeTabs.INSTANCE.pager.getCurrentItem());
        assertTrue(web.isFinishing());

        driver.open("nootric://webview/guide/start");
        web = (SimpleWebViewActivity) driver.top();
        assertTrue(load(web, base + "/webview/plans"));
        driver.settle();
        assertTrue(driver.top() instanceof FragmentContainerActivity);
        // The plans link opens a container holding only the plans screen.
        assertEquals(Collections.singletonList("PlansFragment"), driver.fragments());

        driver.open("nootric://webview/guide/start");
        web = (SimpleWebViewActivity) driver.top();
        // An address outside the server is handed to another app. The last outgoing intent carries
        // it as its data.
        assertTrue(load(web, "https://example.org/recipe"));
        driver.settle();
        assertEquals("https://example.org/recipe", driver.external.get(driver.external.size() - 1).getDataString());
    }
}
