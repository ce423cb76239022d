package app.chat

import androidx.lifecycle.Observer
import com.pelrolor.nootric.chat.model.ChatChannel
import com.pelrolor.nootric.chat.model.ChatMessage

/** Observer of the chat screen's live data; [kind] picks which one it serves. */
class ChatObserver(val fragment: ChatFragment, val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // the store's channels become the screen's
            0 -> if (value != null) fragment.liveData.value = value as List<ChatChannel>
            // no channel: the screen shows that (or the upsell to a free user)
            1 -> if (value == true) {
                fragment.channel = null
                fragment.showChat()
            }
            // the user's channel: its messages are shown (and marked read, see ChatRunnable)
            2 -> {
                fragment.channel = (value as List<ChatChannel>).firstOrNull() ?: return
                val list = fragment.messagesList ?: return
                if (list.adapter == null) {
                    list.adapter = ChatAdapter(fragment)
                    ChatStore.liveDataMessages.observe(fragment.viewLifecycleOwner, ChatObserver(fragment, 3))
                }
                fragment.showChat()
            }
            // the channel's messages
            else -> {
                val list = fragment.messagesList ?: return
                fragment.messages = ArrayList((value as List<ChatMessage>?).orEmpty())
                val adapter = list.adapter as ChatAdapter
                adapter.items = fragment.messages!!
                adapter.notifyDataSetChanged()
                if (adapter.itemCount > 0) {
                    list.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }
    }
}
