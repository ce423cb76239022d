/*
 * Sets the stub.google.* system properties before launch, then onboards and taps the Google
 * button. It then finds the backend's stored account for that e-mail and checks that the
 * onboarding answers reached the new user record.
 */
package app.registration;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.pelrolor.nootric.AccountFlow;

import org.junit.Test;

/** Sign-up with a Google account after the onboarding steps. */
public class GoogleSignInFragmentTest extends AccountFlow {

    @Test
    public void aNewGoogleUserIsRegisteredWithTheOnboardingAnswers() throws Exception {
        // The properties are set before driver.launch, so they are in place when the app starts.
        System.setProperty("stub.google.email", "gia@example.com");
        System.setProperty("stub.google.id_token", "token-gia");
        driver.launch();
        onboard();
        driver.click("register_google_button", 0);
        home();
        JsonObject user = user(account("gia@example.com"));
        // Joining gender, height and age into one string lets a single assertion show all three
        // values when it fails.
        assertEquals("female 165 30", user.get("gender").getAsString() + " " + user.get("height").getAsString() + " " + user.get("age").getAsString());
    }
}
