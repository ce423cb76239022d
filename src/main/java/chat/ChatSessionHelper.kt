/*
 * Keeps two Firestore snapshot listeners: one on the channels whose user.userId is the signed-in
 * user, and one on the messages of the first such channel, ordered by timestamp. connect() removes
 * any earlier listeners first, so calling it twice never leaves duplicates. The channel listener
 * opens a message listener only when the first channel's id changes. Results go to ChatStore live
 * data, and the unread count goes to prefs and the home badge. disconnect() and close() remove
 * both listeners and post null.
 */
package chat

import app.chat.ChatStore
import app.diet.UserSession
import app.navigation.HomeTabs
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.pelrolor.nootric.chat.model.ChatChannel
import com.pelrolor.nootric.chat.model.ChatMessage
import prefs.Prefs
import timber.log.Timber

/**
 * The chat's connection to Firestore while the user is signed in there: listens to the user's
 * channel in "channels" and to that channel's "messages", and hands both to [ChatStore]. The
 * user's unread count of the channel feeds the chat tab's badge.
 */
class ChatSessionHelper private constructor() {
    private var channels: ListenerRegistration? = null
    private var messages: ListenerRegistration? = null
    private var messagesChannelId: String? = null

    fun connect() {
        // Also clears messagesChannelId, so the first snapshot after reconnecting always opens a
        // new message listener.
        disconnect()
        val userId = UserSession.userId
        channels = FirebaseFirestore.getInstance().collection("channels")
            .whereEqualTo("user.userId", userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) {
                    Timber.e(error, "Chat channels not available")
                    return@addSnapshotListener
                }
                val chats = snapshot.documents.map { doc ->
                    doc.toObject(ChatChannel::class.java)!!.also { if (it.id == null) it.id = doc.id }
                }
                val channel = chats.firstOrNull()
                // Only the first channel is followed. A later snapshot with the same channel keeps
                // the current message listener instead of restarting it.
                if (channel != null && channel.id != messagesChannelId) {
                    listenToMessages(channel)
                }
                // Counts are keyed by the user id as text, so user 42 reads the key "42". No
                // channel or no entry gives 0, which still clears the badge.
                val unread = channel?.unreadMessagesCount?.get(userId.toString()) ?: 0
                Prefs.putInt(unread, "unread_chat_msg")
                HomeTabs.INSTANCE.scheduleBadgeUpdate(unread)
                ChatStore.liveDataChats.value = chats
                ChatStore.liveDataChatNoChat.value = chats.isEmpty()
            }
    }

    /** Messages written by the user carry the channel's user, the others its professional. */
    private fun listenToMessages(channel: ChatChannel) {
        messages?.remove()
        messagesChannelId = channel.id
        messages = FirebaseFirestore.getInstance().collection("channels").document(channel.id)
            .collection("messages").orderBy("timestamp", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) {
                    Timber.e(error, "Chat messages not available")
                    return@addSnapshotListener
                }
                ChatStore.liveDataMessages.value = snapshot.documents.map { doc ->
                    doc.toObject(ChatMessage::class.java)!!.also {
                        if (it.id == null) it.id = doc.id
                        // A message is the user's when its senderId matches the channel user's id.
                        // Any other sender, or a channel with no user, gets the professional.
                        if (it.senderId == channel.user?.userId) it.user = channel.user else it.prof = channel.prof
                    }
                }
            }
    }

    fun disconnect() {
        channels?.remove()
        messages?.remove()
        channels = null
        messages = null
        messagesChannelId = null
        // postValue, unlike the setValue used in the listeners, can be called from any thread.
        // Observers then see null until the next connect.
        ChatStore.liveDataChats.postValue(null)
        ChatStore.liveDataMessages.postValue(null)
    }

    fun close() {
        disconnect()
    }

    companion object {
        @JvmField
        val instance = ChatSessionHelper()
    }
}
