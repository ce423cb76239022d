/*
 * Logs the demo account in, reaches home past any notification screens, and checks that the
 * messaging token is stored in preferences under gcm_token and held by the backend. The backend
 * check logs a second client in over plain HTTP and removes the token with that session, retrying
 * while the app may still be sending it.
 */
package notifications;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;
import com.pelrolor.nootric.home.HomeActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import prefs.Prefs;
import start.JobTest;

/** The push token that the messaging service is handed reaches the backend from home. */
public class PushTokenServiceTest extends JobTest {

    @Test
    public void theHandedTokenIsRegisteredWhenHomeResumes() throws IOException {
        loginAsDemo();
        // Up to 60 rounds: a screen whose class name ends in NotificationActivity is backed out
        // of, and any other screen gets a settle.
        for (int i = 0; i < 60 && !(driver.top() instanceof HomeActivity); i++) {
            if (driver.top().getClass().getSimpleName().endsWith("NotificationActivity")) driver.back();
            else driver.settle();
        }
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, Prefs.getString("gcm_token", null));

        // the backend holds it: another client of the account can take it off (an unknown one gives 404)
        HttpURLConnection login = call("POST", "/api/login", null);
        login.setDoOutput(true);
        login.getOutputStream().write("{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}".getBytes(StandardCharsets.UTF_8));
        String user = JsonParser.parseString(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("user_id").getAsString();
        // Keeps only the cookie's name=value part, the text before the first ';', to send back as
        // the session.
        String session = login.getHeaderField("Set-Cookie").split(";")[0];
        int removed = 0;
        // Up to 10 tries, settling between them so that the app's own registration can finish.
        for (int i = 0; i < 10 && removed != 200; i++) {
            removed = call("DELETE", "/api/users/" + user + "/push?token=" + URLEncoder.encode(token, "UTF-8"), session).getResponseCode();
            if (removed != 200) driver.settle();
        }
        assertEquals(200, removed);
    }

    /**
     * Returns the connection unsent; the request goes out when its stream or response code is
     * first asked for.
     */
    private HttpURLConnection call(String method, String path, String session) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod(method);
        if (session != null) call.setRequestProperty("Cookie", session);
        return call;
    }
}
