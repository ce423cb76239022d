package messaging;

/** One side of a chat conversation (the user or a professional) as the message list shows it. */
public interface ChatParticipant {
    String getId();

    String getAvatar();
}
