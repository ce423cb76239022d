package app.chat;

import app.diet.UserSession;

/**
 * Work the chat screen posts to the main thread; kind 1 shows the chat as the user's plan allows
 * and, when its messages are shown, marks the channel read.
 */
public final class ChatRunnable implements Runnable {
    public final ChatFragment fragment;
    public final int kind;

    public ChatRunnable(ChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The view may be gone by the time the post runs.
        if (kind == 1 && fragment.getRootView() != null) {
            boolean premium = UserSession.isPremium();
            fragment.showPremiumState(premium);
            if (premium) {
                fragment.markChannelRead();
            }
        }
    }
}
