/*
 * Listens to the chat input's editor actions. On the send action only, it hands the activity, the
 * room and the sender identity to ChatSingleActivity.sendMessage.
 */
package chatsupport;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelrolor.nootric.chat.ChatSingleActivity;

import chatmodel.ChatRoom;

/** The keyboard's send action: sends what the user typed to the room. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ChatSingleActivity activity;
    public final ChatRoom room;
    public final String identity;

    public EditorActionListener(ChatSingleActivity activity, ChatRoom room, String identity) {
        this.activity = activity;
        this.room = room;
        this.identity = identity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for other actions, such as done or next, lets the text view handle them
        // as usual. Returning true marks send as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        ChatSingleActivity.sendMessage(activity, room, identity);
        return true;
    }
}
