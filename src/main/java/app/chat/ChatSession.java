package app.chat;

/** The chat session opened for a user; closed on logout, on register and when it is renewed. */
public final class ChatSession {
    public final int userId;
    public boolean open = true;

    public ChatSession(int userId) {
        this.userId = userId;
    }

    public void close() {
        open = false;
    }
}
