package app.chat

import com.google.firebase.firestore.FirebaseFirestore
import com.pelrolor.nootric.chat.model.ChatMessage
import com.stfalcon.chatkit.messages.MessageInput
import keyboard.KeyboardListener

/**
 * Sends what the user types to the channel's messages (the message list shows it when the
 * channel's messages come back), and keeps the newest message in view when the keyboard opens.
 */
class ChatInputListener(val fragment: ChatFragment) : MessageInput.InputListener, KeyboardListener.Listener {

    override fun onSubmit(input: CharSequence): Boolean {
        val channel = fragment.channel ?: return false
        val message = ChatMessage()
        val ref = FirebaseFirestore.getInstance().collection("channels").document(channel.id)
            .collection("messages").document()
        message.id = ref.id
        message.senderId = channel.user.userId
        message.body = input.toString()
        message.type = "text"
        ref.set(message)
        return true
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        val count = fragment.messagesList?.adapter?.itemCount ?: 0
        if (isOpen && count > 0) {
            fragment.messagesList!!.scrollToPosition(count - 1)
        }
    }
}
