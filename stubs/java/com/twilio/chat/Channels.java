// Stand-in for Twilio Chat's channel list: a channel is found by its sid or unique name; a unique
// name that no channel has yet gets a new channel (rooms are made on first use).
package com.twilio.chat;

public class Channels {
    private final ChatClient client;

    Channels(ChatClient client) {
        this.client = client;
    }

    public void getChannel(String sidOrUniqueName, CallbackListener<Channel> listener) {
        Channel.Room room = ChatClient.service(client).room(sidOrUniqueName);
        ChatClient.post(() -> listener.onSuccess(new Channel(room, client)));
    }
}
