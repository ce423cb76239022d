/*
 * On a room error, logs the error, shows a long toast and switches the activity to its empty
 * state, so the user sees the room cannot be used.
 */
package chatsupport;

import android.widget.Toast;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.chat.ChatSingleActivity;
import com.twilio.chat.ErrorInfo;

import logging.AppLog;

/** Shows that the room cannot be used. */
public final class ErrorHandler {
    public final ChatSingleActivity activity;

    public ErrorHandler(ChatSingleActivity activity) {
        this.activity = activity;
    }

    public void onError(ErrorInfo error) {
        AppLog.logger.error(null, "Chat room error %s", error);
        Toast.makeText(activity, R.string.chat_enable_error, Toast.LENGTH_LONG).show();
        activity.showEmptyState();
    }
}
