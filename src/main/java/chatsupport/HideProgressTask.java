package chatsupport;

import android.view.View;

import com.pelrolor.nootric.chat.ChatSingleActivity;

/** Hides the room's progress bar (run on the UI thread). */
public final class HideProgressTask implements Runnable {
    public final ChatSingleActivity activity;

    public HideProgressTask(ChatSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
