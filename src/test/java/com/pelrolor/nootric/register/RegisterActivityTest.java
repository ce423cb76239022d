/*
 * Drives one user from first launch through onboarding into sign-up by e-mail, checks the profile
 * holds the onboarding answers, then logs out and back in, first with a wrong password. The steps
 * share one driver and run in order, each starting from the screen the last one left.
 */
package com.pelrolor.nootric.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.login.LoginActivity;

import java.util.Arrays;

import org.junit.Test;

/** Sign-up after the onboarding steps, by e-mail or Google, and its errors. */
public class RegisterActivityTest extends AccountFlow {

    @Test
    public void aNewUserOnboardsSignsUpByEmailLogsOutAndLogsInAgain() {
        driver.launch();
        onboard();
        assertTrue(driver.top() instanceof RegisterActivity);
        signUp("ann@example.com", "secret12");
        // home, and the onboarding answers are the new account's (70 kg at 165 cm)
        profile();
        // 25.7 is 70 / (1.65 × 1.65) ≈ 25.71 to one decimal, so the BMI was worked out from the
        // onboarding weight and height.
        assertTrue(driver.texts().containsAll(Arrays.asList("Ann Lee", "70.0 kg", "BMI 25.7")));
        tapText(R.string.profile_logout);
        assertTrue(driver.top() instanceof EntryPointActivity);

        driver.click("settings", 0);
        driver.type("sign_in_email", "ann@example.com");
        driver.type("sign_in_password", "wrong");
        driver.click("sign_in_button", 0);
        assertTrue(driver.top() instanceof LoginActivity);
        // The shown texts are the failure message, so a miss prints what the screen held.
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.app.getString(R.string.register_error_unauthorized)));
        driver.type("sign_in_password", "secret12");
        driver.click("sign_in_button", 0);
        profile();
        assertTrue(driver.texts().contains("ann@example.com"));
    }
}
