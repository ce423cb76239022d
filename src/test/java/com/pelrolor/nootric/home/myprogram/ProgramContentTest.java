package com.pelrolor.nootric.home.myprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayStore;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.billing.StoreJobTest;

/** The program's guides and challenges, each row opening its page in the web view. */
@Config(shadows = StoreJobTest.PlayServicesPresent.class)
public class ProgramContentTest extends StoreJobTest {

    /** A tap on the home program card's box (guides or challenges) opens its list, then a row is tapped. */
    private Activity openRow(int box, String row, int index) {
        while (!(driver.top() instanceof HomeActivity)) driver.back();
        until(() -> driver.top().findViewById(box) != null);
        driver.tap(driver.top().findViewById(box));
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

        Activity guide = openRow(R.id.programBox, "shopping smart", 1);
        assertTrue(guide instanceof SimpleWebViewActivity);
        assertEquals(server.baseUrl() + "/webview/guide/shopping-smart", guide.getIntent().getStringExtra("url"));

        Activity challenge = openRow(R.id.programEmptyBox, "Challenge 2 (assigned)", 1);
        assertEquals(server.baseUrl() + "/webview/challenges/preview/2", challenge.getIntent().getStringExtra("url"));
    }
}
