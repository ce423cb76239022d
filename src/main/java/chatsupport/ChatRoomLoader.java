package chatsupport;

import com.pelrolor.nootric.chat.ChatClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ErrorInfo;

/** Joins the room's channel once it is found; the join's outcome goes to the token callback. */
public final class ChatRoomLoader implements CallbackListener<Channel> {
    public final ChatClient client;
    public final TokenCallback callback;
    public final String roomId;

    public ChatRoomLoader(ChatClient client, TokenCallback callback, String roomId) {
        this.client = client;
        this.callback = callback;
        this.roomId = roomId;
    }

    @Override
    public void onSuccess(Channel channel) {
        channel.join(callback);
    }

    @Override
    public void onError(ErrorInfo error) {
        callback.onError(error);
    }
}
