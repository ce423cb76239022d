/*
 * Fills the activity's message list with a MessageAdapter built from the loaded messages, shows
 * the empty view only when there are none, and scrolls to the newest. onMessage works on that same
 * adapter, so it needs done to have run first: until the list holds a MessageAdapter, onMessage
 * returns and the message is not shown.
 */
package chatsupport;

import android.view.View;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.chat.ChatSingleActivity;

import java.util.List;

import adapters.MessageAdapter;
import chatmodel.ChatMessage;
import chatmodel.ChatRoom;

/** Lists the room's messages once they are loaded, then each new one. */
public final class RoomInfoCallback extends ArgumentCallback<List<ChatMessage>> {
    public final ChatSingleActivity activity;
    public final ChatRoom room;
    public final String displayName;
    public final String name;
    public final String identity;

    public RoomInfoCallback(ChatSingleActivity activity, ChatRoom room, String displayName, String name, String identity) {
        this.activity = activity;
        this.room = room;
        this.displayName = displayName;
        this.name = name;
        this.identity = identity;
    }

    @Override
    public void done(List<ChatMessage> messages) {
        activity.messageList.setAdapter(new MessageAdapter(activity, messages, identity, displayName, name));
        activity.emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        activity.scrollToBottom(activity.messageList);
    }

    /** A message added to the room: one the user sent is marked sent, any other is listed. */
    public void onMessage(ChatMessage message) {
        if (!(activity.messageList.getAdapter() instanceof MessageAdapter)) {
            return;
        }
        MessageAdapter adapter = (MessageAdapter) activity.messageList.getAdapter();
        ChatMessage pending = null;
        for (ChatMessage m : adapter.messages) {
            // The first unsent message with the same body and author is taken as the arrival of a
            // local send. Later matches are skipped by the pending == null test, so two identical
            // pending messages are confirmed one per arrival.
            if (!m.sent && pending == null && m.body.equals(message.body) && m.author.equals(message.author)) {
                pending = m;
            }
        }
        if (pending != null) {
            pending.sent = true;
        } else {
            // With no unsent match, the message is new to the list and is appended at its end.
            adapter.messages.add(message);
        }
        adapter.notifyDataSetChanged();
        // The list now holds at least one message, so the empty view goes.
        activity.emptyView.setVisibility(View.GONE);
        activity.scrollToBottom(activity.messageList);
    }
}
