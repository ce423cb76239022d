package tracking;

import android.os.Message;

import analytics.Analytics;

/** The tracking session's message queue: a ClearRequest drops the events still waiting to be sent. */
public final class TrackingMessages {
    public final MessageHandler handler = new MessageHandler();

    public static final class MessageHandler {
        public void send(Message message) {
            if (message.obj instanceof ClearRequest && Analytics.client != null
                    && Analytics.client.token.equals(((ClearRequest) message.obj).token)) {
                Analytics.client.queue.clear();
            }
            message.recycle();
        }
    }
}
