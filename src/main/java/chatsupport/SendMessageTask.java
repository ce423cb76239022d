/*
 * Runs once the room's channel is fetched and sends body as a new message, with the
 * SendCallbackAdapter reporting the outcome. A failure to get the channel goes to that same
 * adapter, so the caller sees one error path for both steps.
 */
package chatsupport;

import com.pelrolor.nootric.chat.ChatClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

/** Sends the body to the room's channel. */
public final class SendMessageTask implements CallbackListener<Channel> {
    public final ChatClient client;
    public final String body;
    public final SendCallbackAdapter callback;

    public SendMessageTask(ChatClient client, String body, SendCallbackAdapter callback) {
        this.client = client;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Channel channel) {
        channel.getMessages().sendMessage(Message.options().withBody(body), callback);
    }

    @Override
    public void onError(ErrorInfo error) {
        callback.onError(error);
    }
}
