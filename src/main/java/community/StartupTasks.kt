package community

import androidx.lifecycle.Observer
import app.chat.ChatStore
import app.navigation.HomeTabs
import com.pelrolor.nootric.chat.model.ChatChannel

/**
 * What the home screen starts once it is set up: the chat tab's badge follows the unread count of
 * the user's chat channels, as the chat connection reports them.
 */
class StartupTasks {
    fun start() {
        ChatStore.liveDataChats.observeForever(ChatBadge)
    }

    /** One observer for the process, so a new home screen does not add another. */
    private object ChatBadge : Observer<List<ChatChannel>?> {
        override fun onChanged(value: List<ChatChannel>?) {
            if (value == null) return
            var unread = 0
            for (channel in value) {
                unread += channel.unreadMessagesCount?.get(channel.user?.userId.toString()) ?: 0
            }
            HomeTabs.INSTANCE.scheduleBadgeUpdate(unread)
        }
    }
}
