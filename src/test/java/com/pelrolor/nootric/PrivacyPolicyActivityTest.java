package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Home asks a user who has not consented for consent before anything else. */
public class PrivacyPolicyActivityTest extends AccountFlow {

    @Test
    public void aUserWithoutConsentMustGiveItAndItReachesTheServer() throws Exception {
        user(account("demo@example.com")).addProperty("is_email_consented", "0");
        loginAsDemo();
        assertTrue(driver.top() instanceof PrivacyPolicyActivity);
        // back is refused: the user must answer
        driver.back();
        assertTrue(driver.top() instanceof PrivacyPolicyActivity);
        driver.click("intro_accept", 0);
        home();
        assertEquals("1", user(account("demo@example.com")).get("is_email_consented").getAsString());
    }
}
