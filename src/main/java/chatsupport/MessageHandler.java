/*
 * Serves one room in two roles. As a fetch callback, it converts each message in a batch through
 * the manager and passes the whole list to done. As a channel listener, it converts each newly
 * added message and passes it to onMessage.
 */
package chatsupport;

import com.pelrolor.nootric.chat.ChatManager;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import java.util.ArrayList;
import java.util.List;

import chatmodel.ChatMessage;

/** Hands the room's last messages, and then each added one, to the room's callback. */
public final class MessageHandler implements CallbackListener<List<Message>>, ChannelListener {
    public final ChatManager manager;
    public final RoomInfoCallback callback;

    public MessageHandler(ChatManager manager, RoomInfoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        // Messages are converted in the order the batch gives them, so the callback receives them
        // in that same order.
        List<ChatMessage> list = new ArrayList<>();
        for (Message message : messages) {
            list.add(manager.toMessage(message));
        }
        callback.done(list);
    }

    @Override
    public void onError(ErrorInfo error) {
        // Only the error's message text is forwarded; the throwable is null because ErrorInfo is
        // not a Throwable.
        callback.error(error.getMessage(), null);
    }

    @Override
    public void onMessageAdded(Message message) {
        callback.onMessage(manager.toMessage(message));
    }
}
