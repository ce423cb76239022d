/*
 * Keeps one chat row's author and text views, found once per inflated row, and the message last
 * bound to it.
 */
package app.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrolor.nootric.R
import com.pelrolor.nootric.chat.model.ChatMessage

/** One message row of the chat screen. */
class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set on each bind, so a click on a recycled row reaches the message it now shows.
     */
    @JvmField
    var item: ChatMessage? = null
    val author: TextView = view.findViewById(R.id.chat_message_author)
    val text: TextView = view.findViewById(R.id.chat_message_text)
}
