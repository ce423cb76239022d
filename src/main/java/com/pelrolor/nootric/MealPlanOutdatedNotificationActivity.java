package com.pelrolor.nootric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.meal.MealPlanOutdatedClickListener;

/**
 * Only shown for intents whose type is MEALPLANOUTDATED.
 */
public class MealPlanOutdatedNotificationActivity extends NotificationActivity{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing intent, or a type that is null or different, ends the screen with
        // RESULT_CANCELED before this alert's own views are set up (the base onCreate still runs,
        // as the platform requires). Unlike the other notification screens, this one checks the
        // type instead of setting it.
        if(intent!=null) {
            String notificationType = intent.getStringExtra("type");
            if(notificationType==null || !notificationType.equals("MEALPLANOUTDATED")) {
                super.onCreate(savedInstanceState);
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }else {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's

        TextView titleTextView = (TextView) findViewById(R.id.title1);
        titleTextView.setText(R.string.notifications_title_mealplanoutdated);
        titleTextView.setMaxLines(2);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        subTitleTextView.setVisibility(View.GONE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        bodyTextView.setVisibility(View.GONE);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.button_update);

        buttonPositive.setOnClickListener(
                new MealPlanOutdatedClickListener(this, 0));

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        buttonNegative.setVisibility(View.VISIBLE);
        buttonNegative.setText(R.string.general_reply_later);

        buttonNegative.setOnClickListener(
                new MealPlanOutdatedClickListener(this, 1));

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_trophy_notification);
    }
}
