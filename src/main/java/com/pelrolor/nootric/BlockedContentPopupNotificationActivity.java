/*
 * Shows a notice that the current guide or challenge is no longer available. The content_type
 * extra picks the subtitle and body strings. A single OK button is wired to ClickDispatcher action
 * 9, and the trophy-style image is replaced by the blocked-content picture.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickDispatcher;

public class BlockedContentPopupNotificationActivity extends NotificationActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", "BLOCKED_CONTENT");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's

        // This is read after super.onCreate, unlike the type tag, which must be set before it.
        String contentType = getIntent().getStringExtra("content_type");

        TextView titleTextView = (TextView) findViewById(R.id.title1);
        titleTextView.setText(R.string.general_important_blockedcontent);
        titleTextView.setVisibility(View.VISIBLE);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        // Calling equals on the literal keeps a null content_type from throwing. Any value other
        // than "guide" or "challenge" leaves the subtitle and body with whatever text the layout
        // gives them, yet both are still made visible.
        if ("guide".equals(contentType)) {
            subTitleTextView.setText(R.string.general_currentguidedoesntexist);
        } else if ("challenge".equals(contentType)) {
            subTitleTextView.setText(R.string.general_currentchallengedoesntexist);
        }
        subTitleTextView.setVisibility(View.VISIBLE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        if ("guide".equals(contentType)) {
            bodyTextView.setText(R.string.notifications_text_blockedcontent_guide);
        } else if ("challenge".equals(contentType)) {
            bodyTextView.setText(R.string.notifications_text_blockedcontent_challenge);
        }
        bodyTextView.setVisibility(View.VISIBLE);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.button_ok);

        buttonPositive.setOnClickListener(new ClickDispatcher(this, 9));

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        buttonNegative.setVisibility(View.GONE);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_blocked_content);
    }
}
