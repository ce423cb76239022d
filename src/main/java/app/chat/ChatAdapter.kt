package app.chat

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionClickListener
import app.callbacks.TaskCallback
import com.a2t.a2tlib.views.text.HtmlTextViewWrapper
import com.pelrolor.nootric.R
import com.pelrolor.nootric.chat.model.ChatMessage

/** The chat screen's message list: the user's messages on the right, the professional's on the left. */
class ChatAdapter(val fragment: ChatFragment) : RecyclerView.Adapter<ChatViewHolder>() {
    var items: List<ChatMessage> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder =
        ChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val message = items[position]
        holder.item = message
        (holder.itemView as LinearLayout).gravity = if (message.user != null) Gravity.END else Gravity.START
        holder.author.text = message.userName
        // a link in a message goes through the chat-link case of TaskCallback
        HtmlTextViewWrapper.loadHtml(holder.text, message.body ?: "", true, TaskCallback(fragment, 27))
        holder.itemView.setOnClickListener(ActionClickListener(8, this, holder))
    }
}
