package start;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: the backend stand-in on 127.0.0.1 (in process, fresh seeded state), the
 * app's base-URL settings pointed at it, and a driver that follows the app's own navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class JobTest {
    protected BackendServer server;
    protected AppDriver driver;

    @Before
    public void startBackendAndApp() throws IOException {
        server = BackendServer.start(0);
        driver = new AppDriver().pointAt(server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private String session;

    /**
     * A call to the backend stand-in as another client of the demo user (its own session, signed
     * in first unless the call signs in itself), answering its JSON.
     */
    protected JsonElement backend(String method, String path, String json) throws IOException {
        if (session == null && !path.equals("/api/login")) {
            backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}");
        }
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod(method);
        if (session != null) call.setRequestProperty("Cookie", session);
        if (json != null) {
            call.setDoOutput(true);
            call.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, call.getResponseCode());
        if (call.getHeaderField("Set-Cookie") != null) session = call.getHeaderField("Set-Cookie").split(";")[0];
        return JsonParser.parseString(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The seeded user logs in from the launcher through the entry and login screens. */
    protected void loginAsDemo() {
        driver.launch();
        driver.click("settings", 0);
        driver.type("sign_in_email", "demo@example.com");
        driver.type("sign_in_password", "demo1234");
        driver.click("sign_in_button", 0);
    }
}
