package app.recipes.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.GroupPrivacyNotificationActivity;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.home.HomeActivity;

import org.junit.Test;

/** A group's register link opened while logged out, tapped or deferred from the install. */
public class ActivityHolderTest extends AccountFlow {

    @Test
    public void aGroupLinkLogsTheMemberInAndTheProfileIsCompletedInOnboarding() throws Exception {
        driver.launch();
        driver.open("nootric://register?group=acme&token=t1");
        // the group's new account has no profile yet
        assertTrue(driver.top() instanceof OnBoardingActivity);
        answerSteps();
        // home, which asks the member for the group's conditions first
        assertTrue(driver.top() instanceof GroupPrivacyNotificationActivity);
        Object member = null;
        for (Object a : ((java.util.Map<?, ?>) field(field(server, backend.BackendServer.class, "backend"), Class.forName("backend.Backend"), "accounts")).values()) {
            if ("t1".equals(field(a, a.getClass(), "groupToken"))) member = a;
        }
        JsonObject user = user(member);
        assertEquals("7 165 30", user.get("group_id").getAsString() + " " + user.get("height").getAsString() + " " + user.get("age").getAsString());

        // the member's stored login brings a restart back to home
        int before = driver.created.size();
        driver.closeAll();
        driver.launch();
        java.util.List<android.app.Activity> since = driver.created.subList(before, driver.created.size());
        assertTrue(since.stream().anyMatch(a -> a instanceof HomeActivity));
        assertFalse(since.stream().anyMatch(a -> a instanceof EntryPointActivity));
    }

    /** The same link deferred through the install referrer is opened at the first start. */
    @Test
    public void anInstallReferrersLinkIsOpenedAtTheFirstStart() {
        System.setProperty("stub.install_referrer", "utm_source=mail&path=register&group=acme&token=t1");
        try {
            driver.launch();
        } finally {
            System.clearProperty("stub.install_referrer");
        }
        assertTrue(driver.top() instanceof OnBoardingActivity);
    }
}
