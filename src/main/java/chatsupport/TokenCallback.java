package chatsupport;

import com.pelrolor.nootric.chat.ChatManager;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

/** The outcome of joining a room: the chat is enabled, or the error is shown. */
public final class TokenCallback implements StatusListener {
    public final ChatManager manager;
    public final ErrorHandler errorHandler;

    public TokenCallback(ChatManager manager, ErrorHandler errorHandler) {
        this.manager = manager;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onSuccess() {
        manager.setEnabled(true);
    }

    @Override
    public void onError(ErrorInfo error) {
        errorHandler.onError(error);
    }
}
