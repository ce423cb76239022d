// Stand-in for ChatKit's MessagesList: a vertical RecyclerView for chat messages that keeps the
// newest (last) message in view at the bottom. The adapter is the app's.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessagesList extends RecyclerView {
    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager layout = new LinearLayoutManager(context, VERTICAL, false);
        layout.setStackFromEnd(true);
        setLayoutManager(layout);
    }
}
