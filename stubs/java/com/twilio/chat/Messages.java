// Stand-in for Twilio Chat's message list of a channel: only members may send.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Messages {
    private final Channel channel;

    Messages(Channel channel) {
        this.channel = channel;
    }

    public void sendMessage(Message.Options options, CallbackListener<Message> listener) {
        Channel.Room room = channel.room;
        String author = channel.client.getMyIdentity();
        Message message;
        synchronized (room) {
            if (!room.members.contains(author)) {
                ChatClient.post(() -> listener.onError(new ErrorInfo(50400, "User not member of channel")));
                return;
            }
            // This stub stores the message at once and only posts the callbacks, unlike Twilio,
            // where sending goes through the chat service first.
            message = new Message("IM" + UUID.randomUUID().toString().replace("-", ""), author, options.body);
            room.messages.add(message);
        }
        ChatClient.post(() -> {
            listener.onSuccess(message);
            for (ChannelListener l : room.listeners) {
                l.onMessageAdded(message);
            }
        });
    }

    /** The newest count messages, oldest first. */
    public void getLastMessages(int count, CallbackListener<List<Message>> listener) {
        List<Message> last;
        synchronized (channel.room) {
            List<Message> all = channel.room.messages;
            last = new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
        }
        ChatClient.post(() -> listener.onSuccess(last));
    }
}
