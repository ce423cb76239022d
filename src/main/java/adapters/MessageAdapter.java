/*
 * Binds chat messages to rows of a list view: getCount and getItem read the list passed to the
 * constructor, which is kept without a copy, and getView fills one inflated or recycled row per
 * message, picking side, author label and opacity from that message.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolor.nootric.R;

import java.util.List;

import chatmodel.ChatMessage;

/**
 * The messages of a single chat room: the user's own (author = identity) on the right under the
 * user's name, the others on the left under the room's name; an unsent message is shown faded.
 */
public final class MessageAdapter extends BaseAdapter {
    public final Context context;
    public final List<ChatMessage> messages;
    public final String identity;
    public final String displayName;
    public final String roomName;

    public MessageAdapter(Context context, List<ChatMessage> messages, String identity, String displayName, String roomName) {
        this.context = context;
        this.messages = messages;
        this.identity = identity;
        this.displayName = displayName;
        this.roomName = roomName;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts with the row when messages are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every property set below is written again on each
        // call, so nothing carries over from the previous message.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
        ChatMessage message = messages.get(position);
        // A null author never counts as the user's own, even when identity is null as well.
        boolean own = message.author != null && message.author.equals(identity);
        ((LinearLayout) view).setGravity(own ? Gravity.END : Gravity.START);
        ((TextView) view.findViewById(R.id.chat_message_author)).setText(own ? displayName : roomName);
        ((TextView) view.findViewById(R.id.chat_message_text)).setText(message.body);
        view.setAlpha(message.sent ? 1f : 0.5f);
        return view;
    }
}
