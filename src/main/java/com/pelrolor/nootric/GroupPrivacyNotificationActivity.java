/*
 * Shows a group's privacy conditions, which the user must accept or postpone before going on. Back
 * is disabled. The group name, privacy text, group id and user id come from the intent. The
 * positive button goes to ActionClickListener and the "not now" button to
 * MultiActionClickListener, and each is given the same user and group ids. A user whose
 * group_data_exchange is 2 sees only a continue button.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.meal.ActionClickListener;

import ui.MultiActionClickListener;

import analytics.Analytics;

import app.diet.UserSession;

public class GroupPrivacyNotificationActivity extends NotificationActivity {
    public final static int DEFAULT_VALUE = 0;

    /**
     * With an empty body and no super call, back does nothing, so the user must pick a button.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The screen tags itself with the same "CHAT" type that the unread-chat alert uses.
        getIntent().putExtra("type", "CHAT");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's


        Analytics.logScreen(null, "Conditions Alert");

        String friendsGroup = getIntent().getStringExtra("group_name");
        String groupPrivacyText = getIntent().getStringExtra("privacy_text");
        // A missing id becomes 0 and is then boxed into an Integer.
        Integer groupId = getIntent().getIntExtra("group_id", 0);
        Integer userId = getIntent().getIntExtra("user_id", 0);

        TextView titleTextView = (TextView) findViewById(R.id.title1);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.text_group_privacy_conditions, friendsGroup));

        findViewById(R.id.image_ic_notification).setVisibility(View.GONE);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        subTitleTextView.setVisibility(View.GONE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        bodyTextView.setText(groupPrivacyText);
        // The movement method lets long privacy text scroll inside the TextView instead of being
        // cut off.
        bodyTextView.setMovementMethod(new ScrollingMovementMethod());
        bodyTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.text_participate_in_group);

        buttonPositive.setOnClickListener(new ActionClickListener(this, userId, groupId,
                0));

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        buttonNegative.setVisibility(View.VISIBLE);
        buttonNegative.setText(R.string.general_notnow);

        buttonNegative.setOnClickListener(new MultiActionClickListener(this, userId, groupId,
                1));

        findViewById(R.id.image).setVisibility(View.GONE);

        findViewById(R.id.image_text).setVisibility(View.GONE);

        // This check comes after the labels are set, so it overrides them. INVISIBLE keeps the
        // negative button's space in the layout, unlike GONE, so the positive button stays where
        // it was.
        if (UserSession.instance.user.group_data_exchange == 2) {
            buttonNegative.setVisibility(View.INVISIBLE);
            buttonPositive.setText(R.string.general_continue);
        }
    }
}
