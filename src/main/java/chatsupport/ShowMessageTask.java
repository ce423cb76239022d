package chatsupport;

import com.pelrolor.nootric.chat.ChatSingleActivity;

import adapters.MessageAdapter;
import chatmodel.ChatMessage;

/** Shows a message whose send was not confirmed: it stays in the list, marked unsent (run on the UI thread). */
public final class ShowMessageTask implements Runnable {
    public final ChatSingleActivity activity;
    public final ChatMessage message;

    public ShowMessageTask(ChatSingleActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.messageList.getAdapter() instanceof MessageAdapter) {
            MessageAdapter adapter = (MessageAdapter) activity.messageList.getAdapter();
            if (!adapter.messages.contains(message)) {
                adapter.messages.add(message);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
