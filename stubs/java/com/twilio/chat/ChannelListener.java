// Stand-in for Twilio Chat's channel listener: told of each message added to the channel.
package com.twilio.chat;

public interface ChannelListener {
    void onMessageAdded(Message message);
}
