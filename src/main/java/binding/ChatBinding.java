package binding;

/**
 * View binding of the chat screen. ChatFragment looks its views up itself, so nothing is read
 * from it.
 */
public final class ChatBinding {
}
