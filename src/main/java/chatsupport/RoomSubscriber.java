/*
 * On getting the channel, makes the handler its listener and has it receive the channel's last 50
 * messages.
 */
package chatsupport;

import com.pelrolor.nootric.chat.ChatClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;

/** Loads the room's last messages and listens to the room for new ones. */
public final class RoomSubscriber implements CallbackListener<Channel> {
    public final ChatClient client;
    public final MessageHandler handler;

    public RoomSubscriber(ChatClient client, MessageHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Channel channel) {
        // client.listeners holds one listener per channel sid, so a repeat subscribe swaps out the
        // earlier listener rather than adding a second.
        ChannelListener previous = client.listeners.put(channel.getSid(), handler);
        if (previous != null) {
            channel.removeListener(previous);
        }
        channel.addListener(handler);
        channel.getMessages().getLastMessages(50, handler);
    }
}
