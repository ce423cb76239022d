package chatsupport;

import com.pelrolor.nootric.chat.ChatManager;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import callbacks.ResultCallback;

/** Hands the outcome of a send to the result callback, the sent message as a room message. */
public final class SendCallbackAdapter implements CallbackListener<Message> {
    public final ChatManager manager;
    public final ResultCallback callback;

    public SendCallbackAdapter(ChatManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Message message) {
        callback.done(manager.toMessage(message));
    }

    @Override
    public void onError(ErrorInfo error) {
        callback.error(error.getMessage(), new Exception(error.toString()));
    }
}
