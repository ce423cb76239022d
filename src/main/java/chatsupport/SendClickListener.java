/*
 * Ties the send button to the static ChatSingleActivity.sendMessage, passing the activity, room
 * and identity captured at construction; the view given to onClick is not used.
 */
package chatsupport;

import android.view.View;

import com.pelrolor.nootric.chat.ChatSingleActivity;

import chatmodel.ChatRoom;

/** The send button: sends what the user typed to the room. */
public final class SendClickListener implements View.OnClickListener {
    public final ChatSingleActivity activity;
    public final ChatRoom room;
    public final String identity;

    public SendClickListener(ChatSingleActivity activity, ChatRoom room, String identity) {
        this.activity = activity;
        this.room = room;
        this.identity = identity;
    }

    @Override
    public void onClick(View view) {
        ChatSingleActivity.sendMessage(activity, room, identity);
    }
}
