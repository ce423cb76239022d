/*
 * Reuses NotificationActivity's layout for a shopping-list replacement alert. It forces the type
 * so the parent logs "Replace ShopList Alert", then overwrites the title with the week number,
 * hides the subtitle and message, rebinds both buttons to ReplaceShopListClickListener actions 0
 * and 1, and sets a fixed image.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.meal.ReplaceShopListClickListener;

public class ReplaceShopListNotificationActivity extends NotificationActivity {
    public final static int DEFAULT_RESULT2 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads "type" there; without it the parent would
        // return RESULT_OK and finish at once.
        getIntent().putExtra("type", "REPLACE_SHOPLIST");
        super.onCreate(savedInstanceState);

        // -1 when the extra is missing; the value is formatted into the title string.
        int weekNumber = getIntent().getIntExtra("week_number", -1);

        TextView view = findViewById(R.id.text_alert_title);
        view.setText(getString(R.string.alert_replace_shoplist_title, weekNumber));
        view.setVisibility(View.VISIBLE);
        view = findViewById(R.id.text_alert_subtitle);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.text_alert_message);
        view.setVisibility(View.GONE);

        Button button;

        button = findViewById(R.id.btn_more_info);
        button.setText(2131886107);
        // Replaces the listener the parent attached to this button.
        button.setOnClickListener(new ReplaceShopListClickListener(this, 0));

        button = findViewById(R.id.btn_dismiss);
        // Made visible again because the parent hides the dismiss button when inner_url_aux is
        // empty.
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.details);
        button.setOnClickListener(new ReplaceShopListClickListener(this, 1));

        ImageView image = findViewById(R.id.image_alert);
        image.setImageResource(R.drawable.no_shop_list_image);
    }
}
