package com.pelrolor.nootric.chat.model;

import java.util.Map;

/** A chat channel document of the "channels" collection: its user and the unread counts by user id. */
public class ChatChannel {
    public String id;
    public ChatUser user;
    public Map<String, Integer> unreadMessagesCount;
}
