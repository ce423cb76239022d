/*
 * Shows the notification that a new week has started on its own. It reads week_number from the
 * intent and puts it into the title and the body of the shared alert layout. Only an OK button is
 * shown, and it is wired to ClickDispatcher action 8.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickDispatcher;

public class AutoStartedWeekNotificationActivity extends NotificationActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // When the extra is missing this is -1, which gives -2 in the title and -1 in the body.
        int weekNumber = getIntent().getIntExtra("week_number", -1);

        getIntent().putExtra("type", "AUTOSTARTEDWEEK");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's


        TextView titleTextView = (TextView) findViewById(R.id.title1);
        // The title uses the number one lower than the body does. For example, week_number 5 puts
        // 4 in the title and 5 in the body.
        titleTextView.setText(getString(R.string.general_week_title, weekNumber - 1));
        titleTextView.setMaxLines(2);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        subTitleTextView.setVisibility(View.GONE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        bodyTextView.setText(getString(R.string.notifications_text_autostartedweek, weekNumber));
        bodyTextView.setVisibility(View.VISIBLE);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.button_ok);

        buttonPositive.setOnClickListener(new ClickDispatcher(this, 8));

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        buttonNegative.setVisibility(View.GONE);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_trophy_notification);
    }
}
