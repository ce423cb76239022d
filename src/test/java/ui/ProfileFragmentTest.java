/*
 * Tests the profile tab against the backend seeded for each test. Each test signs in as the seeded
 * user and reaches the tab through openProfile(), or, for the account deletion, through profile()
 * and tapText() from AccountFlow. Tests act through the driver and check either the texts on
 * screen or the user data reloaded with UserSession.refreshUser(). The expected values are the
 * seeded user's data.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.home.HomeActivity;
import com.pelrolor.nootric.login.LoginActivity;

import app.diet.UserSession;

import org.junit.Test;


public class ProfileFragmentTest extends AccountFlow {

    /**
     * Waits up to 20 s for the home screen, dismisses each form alert with its negative button,
     * then clicks iconview at index 4. It then polls for up to 5 s until profile_weight_button
     * exists. If it never appears, the method returns anyway and the test's own assertions fail.
     */
    private void openProfile() {
        loginAsDemo();
        // the first start in a JVM is slow: wait for the home (or the form alert over it)
        for (long until = System.currentTimeMillis() + 20000; !(driver.top() instanceof HomeActivity)
                && !(driver.top() instanceof AlertFormsNotificationActivity) && System.currentTimeMillis() < until; ) driver.settle();
        while (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        driver.click("iconview", 4);
        // the profile's rows come with the user's data
        for (long until = System.currentTimeMillis() + 5000; System.currentTimeMillis() < until; driver.settle()) {
            try {
                driver.find("profile_weight_button", 0);
                return;
            } catch (IllegalStateException notYet) {
                // not shown yet
            }
        }
    }




    @Test
    public void profileTabShowsUserAndWeightChart() {
        openProfile();
        // The whole list of shown texts is the failure message, so a failed run shows what was on
        // screen.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList(
                "Demo User", "demo@example.com", "Plan: Balanced weight loss", "68.5 kg", "BMI 25.2")));
        LineChart chart = (LineChart) driver.find("profile_weight_chart", 0);
        // The chart's first data set must hold four points, one per seeded weight entry.
        assertEquals(4, chart.getData().getDataSets().get(0).getEntries().size());
    }

    private void backHome() {
        // At most four back presses, stopping as soon as the home screen is on top.
        for (int i = 0; i < 4 && !(driver.top() instanceof HomeActivity); i++) driver.back();
    }

    @Test
    public void editName() {
        openProfile();
        driver.tap("Demo User");
        // The name field is found by its current text and filled directly.
        driver.text("Demo User").setText("Ana Lopez");
        driver.tap("OK");
        assertTrue(driver.texts().contains("Ana Lopez"));
        // Reloading the user and settling checks what the backend stored: "Ana Lopez" is split
        // into first name "Ana" and last name "Lopez".
        UserSession.refreshUser();
        driver.settle();
        assertEquals("Ana", UserSession.instance.user.first_name);
        assertEquals("Lopez", UserSession.instance.user.last_name);
    }

    @Test
    public void editHeight() {
        openProfile();
        driver.tap("Height");
        driver.type("register_height_cm", "172");
        driver.click("register_height_next", 0);
        backHome();
        // Scrolls the Height row into view before the shown texts are read.
        driver.text("Height").requestRectangleOnScreen(new Rect(), true);
        assertTrue(driver.texts().contains("172 cm"));
    }

    @Test
    public void faqAndAboutOpenTheirPages() {
        openProfile();
        driver.tap("FAQ");
        // The page activity gets its address as the "url" extra, built from the backend's base
        // URL.
        assertEquals(server.baseUrl() + "/webview/faq", driver.top().getIntent().getStringExtra("url"));
        backHome();
        driver.tap("About us");
        assertEquals(server.baseUrl() + "/about-us", driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void cropAndUploadProfilePhoto() throws Exception {
        openProfile();
        driver.click("profile_image_container", 0);
        // A blank 400×300 JPEG is written to the cache directory as filename.jpg before the
        // capture result is delivered.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", new java.io.File(driver.app.getCacheDir(), "filename.jpg"));
        // The first intent the app sent outside is answered with RESULT_OK and no data, as if the
        // user had taken the picture.
        org.robolectric.Shadows.shadowOf(driver.top()).receiveResult(driver.external.get(0), android.app.Activity.RESULT_OK, null);
        driver.settle();
        driver.click("button_crop", 0);
        UserSession.refreshUser();
        driver.settle();
        String url = UserSession.instance.user.profile_image;
        assertTrue(url, url.endsWith("/profiles/1.jpg"));
        // The stored image is fetched back from the backend by its URL.
        byte[] stored = new java.net.URL(url).openStream().readAllBytes();
        // the cropped picture, stored as a JPEG
        assertEquals(0xFF, stored[0] & 0xFF);
        assertEquals(0xD8, stored[1] & 0xFF);
    }

    @Test
    public void aDeletedAccountIsLoggedOutAndCannotLogInAgain() {
        loginAsDemo();
        profile();
        tapText(R.string.profile_delete_account);
        driver.click("user_profile_logout_btn", 0);
        // button1 is the dialog's positive button, which confirms the deletion.
        driver.click("button1", 0);
        assertTrue(driver.top() instanceof EntryPointActivity);
        // Signing in again must stay on the login screen and show the unauthorized error.
        loginAsDemo();
        assertTrue(driver.top() instanceof LoginActivity);
        assertTrue(driver.texts().contains(driver.app.getString(R.string.register_error_unauthorized)));
    }
}
