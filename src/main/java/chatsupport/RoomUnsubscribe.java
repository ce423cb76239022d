/*
 * On getting the channel, takes its listener out of client.listeners and off the channel; when
 * none is recorded, nothing is removed.
 */
package chatsupport;

import com.pelrolor.nootric.chat.ChatClient;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;

/** Stops listening to the room. */
public final class RoomUnsubscribe implements CallbackListener<Channel> {
    public final ChatClient client;
    public final String roomId;

    public RoomUnsubscribe(ChatClient client, String roomId) {
        this.client = client;
        this.roomId = roomId;
    }

    @Override
    public void onSuccess(Channel channel) {
        // Removing from the map as well means a later RoomSubscriber finds no previous listener to
        // detach.
        ChannelListener listener = client.listeners.remove(channel.getSid());
        if (listener != null) {
            channel.removeListener(listener);
        }
    }
}
