/*
 * Opens a Branch link while logged out and checks that the entry screen stored its channel and
 * campaign as the mkt_source and mkt_campaign prefs. It then logs in as demo and checks that
 * backend user 1 carries both values and that the source pref is cleared.
 */
package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import org.junit.Test;

import prefs.Prefs;
import start.JobTest;

/** A Branch link's channel and campaign, opened before sign-in, reach the user's record once home opens. */
public class BranchAttributionTest extends JobTest {

    @Test
    public void linkOpenedLoggedOutIsUploadedAfterLogin() throws Exception {
        assertEquals(EntryPointActivity.class, driver.open("https://nootric.app.link/spring?~channel=newsletter&~campaign=spring").getClass());
        assertEquals("newsletter", Prefs.getString("mkt_source", null));
        assertEquals("spring", Prefs.getString("mkt_campaign", null));

        loginAsDemo();
        // User 1 is read as the demo account that loginAsDemo signed in.
        JsonObject user = backend("GET", "/api/users/1", null).getAsJsonObject();
        assertEquals("newsletter", user.get("source").getAsString());
        assertEquals("spring", user.get("campaign").getAsString());
        // Only mkt_source is checked as cleared after the upload; mkt_campaign is not read again.
        assertNull(Prefs.getString("mkt_source", null));
    }
}
