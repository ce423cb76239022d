// Stand-in for Twilio Chat's channel, seen by one client: members join, and every listener of
// the channel (in any client) hears of each added message.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Channel {
    /** The channel as the service keeps it. */
    static final class Room {
        final String sid = "CH" + UUID.randomUUID().toString().replace("-", "");
        final String uniqueName;
        final Set<String> members = new TreeSet<>();
        final List<Message> messages = new ArrayList<>();
        final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();

        Room(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    final Room room;
    final ChatClient client;

    Channel(Room room, ChatClient client) {
        this.room = room;
        this.client = client;
    }

    public String getSid() {
        return room.sid;
    }

    public String getUniqueName() {
        return room.uniqueName;
    }

    public void join(StatusListener listener) {
        synchronized (room) {
            room.members.add(client.getMyIdentity());
        }
        ChatClient.post(listener::onSuccess);
    }

    public void addListener(ChannelListener listener) {
        room.listeners.add(listener);
    }

    public void removeListener(ChannelListener listener) {
        room.listeners.remove(listener);
    }

    public Messages getMessages() {
        return new Messages(this);
    }
}
