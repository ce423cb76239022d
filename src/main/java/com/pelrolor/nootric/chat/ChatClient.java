package com.pelrolor.nootric.chat;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;

import java.util.HashMap;
import java.util.Map;

/** The app's handle on the Twilio chat client that ChatManager made: its identity and its channels. */
public final class ChatClient {
    public static ChatClient instance;

    public final com.twilio.chat.ChatClient client;
    /** The listener subscribed to each channel, by channel sid. */
    public final Map<String, ChannelListener> listeners = new HashMap<>();

    public ChatClient(com.twilio.chat.ChatClient client) {
        this.client = client;
    }

    public String getIdentity() {
        return client.getMyIdentity();
    }

    /** Finds the channel with the given sid or unique name and hands it to the task. */
    public void runOnChannel(String channelId, CallbackListener<Channel> task) {
        client.getChannels().getChannel(channelId, task);
    }
}
