package chatstate;

import chatmodel.ChatRoom;

/** The single chat room being opened; whoever starts ChatSingleActivity sets it first. */
public final class CurrentChat {
    public static ChatRoom room;

    private CurrentChat() {
    }
}
