package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.stfalcon.chatkit.messages.MessageInput;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import app.diet.FirebaseSession;
import app.navigation.HomeTabs;

import start.JobTest;

/** The chat tab: the user's channel on the Firestore stand-in, or the upsell to a free user. */
public class ChatFragmentTest extends JobTest {

    /** One JVM runs the class: the chat's singletons start each test as in a new process. */
    @Before
    public void freshChatState() {
        FirebaseApp.initializeApp(driver.app); // this test's Firestore, not the last one's
        FirebaseSession.INSTANCE.clearFirebaseSession();
        FirebaseSession.INSTANCE.setSigningIn(false);
        FirebaseSession.INSTANCE.getLoginState().setValue(java.util.Optional.empty());
        ChatHub.INSTANCE.getConnection().disconnect();
        ChatStore.INSTANCE.getLiveDataChatNoChat().setValue(null);
        ChatStore.INSTANCE.getLiveDataChats().setValue(null);
        ChatStore.INSTANCE.getLiveDataMessages().setValue(null);
    }

    @Test
    public void premiumUserSeesTheChannelSendsAndGetsTheDietitiansAnswer() throws IOException {
        String userId = becomePremium();
        openChannel(userId, 1);
        dietitianWrites(userId, "Welcome, tell me about your week", 100);
        openChatTab();
        shows("Welcome, tell me about your week");
        assertEquals(0L, unread(userId));

        driver.type("chat_text_input", "It went well");
        tap(((MessageInput) driver.find("chat_message_input", 0)).getButton());
        shows("It went well");
        assertEquals("", ((TextView) driver.find("chat_text_input", 0)).getText().toString());
        Map<String, Object> sent = messages(userId).get("It went well");
        assertEquals(Long.valueOf(userId), sent.get("senderId"));
        assertNotNull(sent.get("timestamp"));

        // the dietitian's side answers while the screen is open
        dietitianWrites(userId, "Drink more water", System.currentTimeMillis() + 1000);
        channel(userId).update("unreadMessagesCount." + userId, 1);
        shows("Drink more water");
        assertEquals(0L, unread(userId));
    }

    @Test
    public void premiumUserWithoutAChannelIsToldSoAndSentToThePlans() throws IOException {
        becomePremium();
        openChatTab();
        assertNotNull("chat_no_chat_blocker", driver.await("chat_no_chat_blocker"));
        assertThrows(IllegalStateException.class, () -> driver.find("chat_message_input", 0));
        driver.click("chat_refresh_no_chat", 0);
        for (int i = 0; i < 30 && !driver.fragments().contains("PlansFragment"); i++) driver.settle();
        assertEquals("FragmentContainerActivity", driver.top().getClass().getSimpleName());
        assertTrue(driver.fragments().contains("PlansFragment"));
    }

    @Test
    public void freeUserSeesTheUpsell() {
        openChatTab();
        assertNotNull("chat_premium_subscribe_blocker", driver.await("chat_premium_subscribe_blocker"));
        assertThrows(IllegalStateException.class, () -> driver.find("chat_message_input", 0));
        assertTrue(driver.texts().contains(driver.app.getString(com.a2t.a2tlib.R.string.chat_unlock_your_chat_with_your_dietitian)));
    }

    /** Logs in from the launcher, sends the seeded form alerts away for later, taps the chat tab. */
    private void openChatTab() {
        loginAsDemo();
        for (int i = 0; i < 30 && driver.top().getClass().getSimpleName().equals("LoginActivity"); i++) {
            driver.settle();
        }
        while (driver.top().getClass().getSimpleName().equals("AlertFormsNotificationActivity")) {
            driver.click("button_negative", 0);
        }
        for (int i = 0; i < 10 && HomeTabs.getInstance().pager.getCurrentItem() != HomeTabs.TAB_CHAT; i++) {
            if (driver.windows().size() > 1) driver.back(); // a tip shown over home takes the tap
            driver.click("iconview", 3);
        }
        assertEquals(HomeTabs.TAB_CHAT, HomeTabs.getInstance().pager.getCurrentItem());
    }

    /** Settles until the text is on screen (the backend answers on other threads). */
    private void shows(String text) {
        for (int i = 0; i < 30 && !driver.texts().contains(text); i++) {
            driver.settle();
        }
        assertTrue(text + " in " + driver.texts(), driver.texts().contains(text));
    }

    /** A tap as the driver makes it, on a view that has no id of its own. */
    private void tap(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        driver.settle();
    }

    /** The user buys premium on the backend's side (a store purchase it takes), as before this start. */
    private String becomePremium() throws IOException {
        String userId = backend("POST", "/api/login", "{\"email\":\"demo@example.com\",\"password\":\"demo1234\"}")
                .getAsJsonObject().get("user_id").getAsString();
        backend("POST", "/api/users/" + userId + "/subscriptions", "{\"product_id\":\"premium_1\",\"token\":\"t\"}");
        return userId;
    }

    private static com.google.firebase.firestore.DocumentReference channel(String userId) {
        return FirebaseFirestore.getInstance().collection("channels").document("channel-" + userId);
    }

    /** The dietitian's side opens the user's channel, with what the user has not read yet. */
    private static void openChannel(String userId, int unread) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", Integer.valueOf(userId));
        user.put("name", "Demo");
        user.put("surname", "User");
        Map<String, Object> prof = new HashMap<>();
        prof.put("userId", 900);
        prof.put("name", "Ana");
        prof.put("surname", "Diet");
        Map<String, Object> counts = new HashMap<>();
        counts.put(userId, unread);
        Map<String, Object> doc = new HashMap<>();
        doc.put("user", user);
        doc.put("prof", prof);
        doc.put("unreadMessagesCount", counts);
        channel(userId).set(doc);
    }

    private static void dietitianWrites(String userId, String text, long time) {
        Map<String, Object> message = new HashMap<>();
        message.put("senderId", 900);
        message.put("body", text);
        message.put("type", "text");
        message.put("timestamp", new Date(time));
        channel(userId).collection("messages").document().set(message);
    }

    private static long unread(String userId) {
        Map<?, ?> counts = (Map<?, ?>) channel(userId).get().getResult().get("unreadMessagesCount");
        return ((Number) counts.get(userId)).longValue();
    }

    /** The channel's stored messages by their text. */
    private static Map<String, Map<String, Object>> messages(String userId) {
        Map<String, Map<String, Object>> byText = new HashMap<>();
        for (com.google.firebase.firestore.DocumentSnapshot doc : channel(userId).collection("messages").get().getResult().getDocuments()) {
            byText.put((String) doc.get("body"), doc.getData());
        }
        return byText;
    }
}
