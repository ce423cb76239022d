/*
 * Shows an alert about unread chat messages on the shared alert layout. The title is hidden and
 * the subtitle carries the headline. The positive button goes to ClickDispatcher action 11, and a
 * "reply later" button goes to SharedClickListener action 6.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickDispatcher;

import com.google.android.material.datepicker.SharedClickListener;

public class ChatUnreadNotificationActivity extends NotificationActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "CHAT");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's


        TextView titleTextView = (TextView) findViewById(R.id.title1);
        // The first title line is hidden, so the subtitle serves as the heading.
        titleTextView.setVisibility(View.GONE);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        subTitleTextView.setText(R.string.notifications_text_unreadmessages);
        subTitleTextView.setVisibility(View.VISIBLE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        // The body's visibility is not set here, so it stays as the layout defines it.
        bodyTextView.setText(R.string.notifications_text_checkthereareunreadmessages);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.button_seeunreadmessages);

        buttonPositive.setOnClickListener(new ClickDispatcher(this, 11));

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        buttonNegative.setVisibility(View.VISIBLE);
        buttonNegative.setText(R.string.general_reply_later);

        // The later button uses a different listener class from the positive button, so each
        // action number is read by its own class.
        buttonNegative.setOnClickListener(new SharedClickListener(this, 6));

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_unread_chat);
    }
}
