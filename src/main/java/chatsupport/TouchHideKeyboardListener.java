package chatsupport;

import android.view.MotionEvent;
import android.view.View;

import com.pelrolor.nootric.chat.ChatSingleActivity;

/** A touch on the message field brings the newest message into view; the touch goes on to the field. */
public final class TouchHideKeyboardListener implements View.OnTouchListener {
    public final ChatSingleActivity activity;

    public TouchHideKeyboardListener(ChatSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.scrollToBottom(activity.messageList);
        }
        return false;
    }
}
