package app.chat

import androidx.lifecycle.MutableLiveData
import com.pelrolor.nootric.chat.model.ChatChannel
import com.pelrolor.nootric.chat.model.ChatMessage

/** What the chat connection last heard from Firestore, for the chat screen to observe. */
object ChatStore {
    /** The signed-in user's channels. */
    val liveDataChats = MutableLiveData<List<ChatChannel>>()

    /** True when the user has no channel (yet). */
    val liveDataChatNoChat = MutableLiveData<Boolean>()

    /** The messages of the user's channel, oldest first. */
    val liveDataMessages = MutableLiveData<List<ChatMessage>>()
}
