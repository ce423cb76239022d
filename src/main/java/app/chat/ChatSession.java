package app.chat;

import analytics.Analytics;
import tracking.TrackingIdentity;
import tracking.TrackingMessages;

/** The chat session opened for a user; closed on logout, on register and when it is renewed. */
public final class ChatSession {
    public final int userId;
    public boolean open = true;
    /** The tracking side of the session, which a logout resets. */
    public final String token = Analytics.client != null ? Analytics.client.token : null;
    private TrackingIdentity identity;
    private final TrackingMessages messages = new TrackingMessages();

    public ChatSession(int userId) {
        this.userId = userId;
    }

    public void close() {
        open = false;
    }

    public synchronized TrackingIdentity getIdentity() {
        if (identity == null) {
            identity = new TrackingIdentity();
        }
        return identity;
    }

    public TrackingMessages messages() {
        return messages;
    }

    public void identify(String distinctId, boolean markAsUser) {
        Analytics.identify(distinctId);
    }
}
