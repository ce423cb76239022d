/*
 * Shows a notification screen that asks the user to fill in a form. It logs a "Form Alert"
 * analytics event built from the intent's extras, tags the intent, and then fills the shared alert
 * layout. The title and a single OK button are shown, and the subtitle, body and small icon are
 * hidden. When the intent's showLaterButton flag is set, a second "reply later" button appears.
 * Both buttons use AlertFormsClickListener, told apart by the mode 0 or 1.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import app.meal.AlertFormsClickListener;

import analytics.Analytics;

public class AlertFormsNotificationActivity extends NotificationActivity {
    public final static int DEFAULT_VALUE = 0;

    @Override
    public final void onBackPressed() {
        // Back only closes the screen when the later button is offered. Without that flag super is
        // never called, so back does nothing and the user must tap OK.
        if (getIntent().getBooleanExtra("showLaterButton", false))
            finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String priority = getIntent().getStringExtra("priority");
        String fromUrl = getIntent().getStringExtra("fromUrl");
        String fromTitle = getIntent().getStringExtra("fromTitle");

        // A missing extra puts a null value under its key, which HashMap accepts.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Priority", priority);
        properties.put("From URL", fromUrl);
        properties.put("From Title", fromTitle);


        Analytics.trackEvent("Form Alert", properties);

        // The type is written before super.onCreate, so it is already on the intent when the base
        // class's onCreate runs.
        getIntent().putExtra("type", "FORM ALERT");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert); // this alert's own views, in place of the base screen's


        TextView titleTextView = (TextView) findViewById(R.id.title1);
        titleTextView.setText(R.string.general_alertform);
        titleTextView.setVisibility(View.VISIBLE);

        TextView subTitleTextView = (TextView) findViewById(R.id.title2);
        subTitleTextView.setVisibility(View.GONE);

        TextView bodyTextView = (TextView) findViewById(R.id.body);
        bodyTextView.setVisibility(View.GONE);

        Button buttonPositive = (Button) findViewById(R.id.button_positive);
        buttonPositive.setText(R.string.button_ok);

        buttonPositive.setOnClickListener(new AlertFormsClickListener(this, 0));

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.ic_form_alert_notification);

        ImageView iconImageView = (ImageView) findViewById(R.id.image_ic_notification);
        iconImageView.setVisibility(View.GONE);

        Button buttonNegative = (Button) findViewById(R.id.button_negative);
        // This reads the same flag as onBackPressed, so the later button and a working back key
        // always come together.
        if (getIntent().getBooleanExtra("showLaterButton",
                false)) {
            buttonNegative.setText(R.string.general_reply_later);
            buttonNegative.setOnClickListener(new AlertFormsClickListener(this, 1));
            buttonNegative.setVisibility(View.VISIBLE);
        } else
            buttonNegative.setVisibility(View.GONE);
    }
}
