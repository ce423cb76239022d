package com.pelrolor.nootric.chat.model;

import java.util.Map;

/**
 * A chat channel document of the "channels" collection: its user, its professional (the sender
 * of the messages that are not the user's) and the unread counts by user id.
 */
public class ChatChannel {
    public String id;
    public ChatUser user;
    public ChatProfUser prof;
    public Map<String, Integer> unreadMessagesCount;
}
