package start;

import backend.BackendServer;

import java.io.IOException;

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

    /** The seeded user logs in from the launcher through the entry and login screens. */
    protected void loginAsDemo() {
        driver.launch();
        driver.click("settings", 0);
        driver.type("sign_in_email", "demo@example.com");
        driver.type("sign_in_password", "demo1234");
        driver.click("sign_in_button", 0);
    }
}
