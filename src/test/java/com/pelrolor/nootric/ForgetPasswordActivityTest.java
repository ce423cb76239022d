/*
 * Tests two password-reset paths from the login screen. An unknown address shows
 * invalid_email_account, and the demo address then shows EmailHighlightFragment with that address.
 * When reflection clears the demo account's password field on the backend first, the same request
 * opens UserPreRegisteredActivity instead, whose link leads to onboarding.
 */
package com.pelrolor.nootric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.lang.reflect.Field;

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
        // The errorpotText field takes the address to reset.
        driver.type("errorpotText", "nobody@example.com");
        driver.click("submitbutton", 0);
        // An unknown address keeps this screen and shows the invalid-account text.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.invalid_email_account)));

        driver.type("errorpotText", "demo@example.com");
        driver.click("submitbutton", 0);
        // The message argument prints the fragment list if the assertion fails; the next line does
        // the same with the texts.
        assertTrue(driver.fragments().toString(), driver.fragments().contains("EmailHighlightFragment"));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("demo@example.com"));
    }

    @Test
    public void anAccountWithoutPasswordGetsThePreRegisteredNoticeWhoseLinkRestartsOnboarding() throws Exception {
        Object account = account("demo@example.com");
        Field password = account.getClass().getDeclaredField("password");
        password.setAccessible(true);
        // The null password is set on the backend's account object before launch, so it is in
        // place when the reset request arrives.
        password.set(account, null);
        driver.launch();
        driver.click("settings", 0);
        driver.click("sign_in_forgot_password", 0);
        driver.type("errorpotText", "demo@example.com");
        driver.click("submitbutton", 0);
        // With no password on the account, the reset opens the pre-registered notice rather than
        // the mail confirmation.
        assertTrue(driver.top() instanceof UserPreRegisteredActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("demo@example.com"));
        // the "cancel plan" words are a link
        TextView body = (TextView) driver.find("textPreRegisteredResend", 0);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        // Settling lets the onboarding started by the link come up before top() is read.
        driver.settle();
        assertTrue(driver.top() instanceof OnBoardingActivity);
    }
}
