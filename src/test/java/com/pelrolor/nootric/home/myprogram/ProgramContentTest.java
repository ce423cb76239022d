package com.pelrolor.nootric.home.myprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayStore;
import com.pelrolor.nootric.SimpleWebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.billing.StoreJobTest;

/** The program's guides and challenges, each row opening its page in the web view. */
@Config(shadows = StoreJobTest.PlayServicesPresent.class)
public class ProgramContentTest extends StoreJobTest {

    /** As the program card's buttons open it (type 0 guides, 2 challenges), then a row is tapped. */
    private Activity openRow(int type, String row, int index) {
        driver.start(new Intent(driver.app, ProgramBaseDataActivity.class).putExtra("type", type));
        until(() -> driver.texts().contains(row));
        ((RecyclerView) driver.find("program_content_list", 0)).getChildAt(index).performClick();
        driver.settle();
        return driver.top();
    }

    @Test
    public void guideAndChallengeRowsOpenTheirPages() {
        // the content comes with a program, which a subscription gives
        openPurchase();
        PlayStore.approveNextPurchase();
        driver.click("purchase_buy_top", 0);
        backHome();

        Activity guide = openRow(0, "shopping smart", 1);
        assertTrue(guide instanceof SimpleWebViewActivity);
        assertEquals(server.baseUrl() + "/webview/guide/shopping-smart", guide.getIntent().getStringExtra("url"));

        Activity challenge = openRow(2, "Challenge 2 (assigned)", 1);
        assertEquals(server.baseUrl() + "/webview/challenges/preview/2", challenge.getIntent().getStringExtra("url"));
    }
}
