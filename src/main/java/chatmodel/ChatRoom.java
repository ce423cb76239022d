package chatmodel;

import java.util.List;

/** A single chat room: its channel id, how it is shown, whether a bot answers in it, and its members. */
public class ChatRoom {
    public String id;
    public String name;
    public String description;
    public String avatarUrl;
    public boolean isBot;
    public List<String> members;
}
