package com.pelrolor.nootric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The password reset, reached from the login screen. */
public class ForgetPasswordActivityTest extends AccountFlow {

    @Test
    public void anUnknownEmailIsInvalidAndAKnownOneGetsTheResetMail() {
        driver.launch();
        driver.click("settings", 0);
        driver.click("sign_in_forgot_password", 0);
        assertTrue(driver.top() instanceof ForgetPasswordActivity);
        // send waits for an address
        assertFalse(driver.find("submitbutton", 0).isEnabled());
        driver.type("errorpotText", "nobody@example.com");
        driver.click("submitbutton", 0);
        assertTrue(driver.texts().contains(driver.app.getString(R.string.invalid_email_account)));

        driver.type("errorpotText", "demo@example.com");
        driver.click("submitbutton", 0);
        assertTrue(driver.fragments().toString(), driver.fragments().contains("EmailHighlightFragment"));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("demo@example.com"));
    }
}
