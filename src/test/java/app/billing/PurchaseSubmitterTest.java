/*
 * Makes an approved store purchase while the app points at a backend that refuses connections,
 * then checks the e-mail report offered and that the user stays free.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.PlayStore;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.diet.UserSession;

/** A store purchase that the backend does not take offers an e-mail report, and the user stays free. */
@Config(shadows = StoreJobTest.PlayServicesPresent.class)
public class PurchaseSubmitterTest extends StoreJobTest {

    @Test
    public void failedSubmissionOffersAReportAndLeavesUserFree() throws Exception {
        openPurchase();
        // Port 0 binds any free port; once the socket closes, connections to that port are
        // refused.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        driver.pointAt("http://127.0.0.1:" + deadPort);
        PlayStore.approveNextPurchase();
        driver.click("purchase_buy_top", 0);
        until(() -> shown("button1"));
        driver.click("button1", 0);
        Intent report = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).startsWith("Google Purchase Failed for user: "));

        // Restored before backendUser(), whose refresh would otherwise hit the dead port too.
        driver.pointAt(server.baseUrl());
        assertEquals("0", backendUser().is_premium);
        assertFalse(UserSession.isPremium());
    }
}
