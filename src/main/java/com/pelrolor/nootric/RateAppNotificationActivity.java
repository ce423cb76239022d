/*
 * Shows a five-star rating prompt. All star images share one RateAppClickListener (action 0) that
 * feeds setRating, which lights the stars and enables the rate button. rateClick records the
 * rating: 4 or 5 opens the store page and posts the score, while 1 to 3 opens
 * RateAppMessageActivity for a comment under request code 11. A RESULT_OK from that screen turns
 * this one into a thank-you view.
 */
package com.pelrolor.nootric;

import prefs.Prefs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2t.a2tlib.tools.google.GooglePlayTools;
import com.pelrolor.nootric.api.APIHelper;

import actions.LogoutCallback;

import util.UserIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.meal.RateAppClickListener;
import app.meal.ToolbarBaseActivity;

import analytics.Analytics;

import app.diet.UserSession;

public class RateAppNotificationActivity extends ToolbarBaseActivity {
    public final static int DEFAULT_RESULT = 0;

    /**
     * Set to -1 by the constructor, meaning no star chosen, until setRating stores a value.
     */
    public int rating;
    public Button primaryButton, secondaryButton;
    public ImageView closeButton;
    public ImageView star1, star2, star3, star4, star5;
    public TextView titleView, subtitleView;

    public RateAppNotificationActivity() {
        rating = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app_layout);

        primaryButton = findViewById(R.id.btn_rate);
        secondaryButton = findViewById(R.id.btn_later);
        closeButton = findViewById(2131297059);

        star1 = findViewById(R.id.rating_star1);
        star2 = findViewById(R.id.rating_star2);
        star3 = findViewById(R.id.rating_star3);
        star4 = findViewById(R.id.rating_star4);
        star5 = findViewById(R.id.rating_star5);

        titleView = findViewById(R.id.text_rate_title);
        subtitleView = findViewById(R.id.text_rate_msg);

        // The rate button stays disabled until a star is chosen through setRating.
        primaryButton.setEnabled(false);

        View.OnClickListener stars = new RateAppClickListener(this, 0);
        star1.setOnClickListener(stars);
        star2.setOnClickListener(stars);
        star3.setOnClickListener(stars);
        star4.setOnClickListener(stars);
        star5.setOnClickListener(stars);

        // The later and close buttons use RateAppClickListener actions 1 and 2.
        secondaryButton.setOnClickListener(new RateAppClickListener(this, 1));
        closeButton.setOnClickListener(new RateAppClickListener(this, 2));
    }

    /**
     * Enables the rate button, stores the rating and lights the first curRating stars yellow. For
     * example, 3 gives stars 1 to 3 yellow and 4 to 5 gray. Zero grays all stars but still enables
     * the button; values outside 0 to 5 are stored without changing any image.
     */
    public final void setRating(int curRating) {
        primaryButton.setEnabled(true);
        this.rating = curRating;
        switch (curRating) {
            case 0:
                star1.setImageResource(R.drawable.rate_star_gray);
                star2.setImageResource(R.drawable.rate_star_gray);
                star3.setImageResource(R.drawable.rate_star_gray);
                star4.setImageResource(R.drawable.rate_star_gray);
                star5.setImageResource(R.drawable.rate_star_gray);
                break;
            case 1:
                star1.setImageResource(R.drawable.rate_star_yellow);
                star2.setImageResource(R.drawable.rate_star_gray);
                star3.setImageResource(R.drawable.rate_star_gray);
                star4.setImageResource(R.drawable.rate_star_gray);
                star5.setImageResource(R.drawable.rate_star_gray);
                break;
            case 2:
                star1.setImageResource(R.drawable.rate_star_yellow);
                star2.setImageResource(R.drawable.rate_star_yellow);
                star3.setImageResource(R.drawable.rate_star_gray);
                star4.setImageResource(R.drawable.rate_star_gray);
                star5.setImageResource(R.drawable.rate_star_gray);
                break;
            case 3:
                star1.setImageResource(R.drawable.rate_star_yellow);
                star2.setImageResource(R.drawable.rate_star_yellow);
                star3.setImageResource(R.drawable.rate_star_yellow);
                star4.setImageResource(R.drawable.rate_star_gray);
                star5.setImageResource(R.drawable.rate_star_gray);
                break;
            case 4:
                star1.setImageResource(R.drawable.rate_star_yellow);
                star2.setImageResource(R.drawable.rate_star_yellow);
                star3.setImageResource(R.drawable.rate_star_yellow);
                star4.setImageResource(R.drawable.rate_star_yellow);
                star5.setImageResource(R.drawable.rate_star_gray);
                break;
            case 5:
                star1.setImageResource(R.drawable.rate_star_yellow);
                star2.setImageResource(R.drawable.rate_star_yellow);
                star3.setImageResource(R.drawable.rate_star_yellow);
                star4.setImageResource(R.drawable.rate_star_yellow);
                star5.setImageResource(R.drawable.rate_star_yellow);
                break;
        }
    }

    public void rateClick(View view) {
        // Set before branching, so low and high ratings both mark the user as rated.
        Prefs.putBoolean("user_rated", true);
        int score = rating;
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("Will Rate", true);
            eventData.put("Rating", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.trackEvent(eventData,"Rate App");
        // Only 4 and 5 go to the store, with the score posted right away and a null comment. Lower
        // scores are handed to RateAppMessageActivity through the "rating" extra that it reads.
        if (score > 3) {
            GooglePlayTools.openMyApp(this);
            APIHelper.getInstance().rateApp(UserIdProvider.getUserId(UserSession.instance), score, null, new LogoutCallback(1));
        } else {
            Intent intent = new Intent(this, RateAppMessageActivity.class);
            intent.putExtra("rating", score);
            startActivityForResult(intent, 11);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 11 changes the screen; a cancel leaves the prompt as
        // it was.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            titleView.setText(R.string.rate_thanks_title);
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
            subtitleView.setVisibility(View.INVISIBLE);
            primaryButton.setText(2131886180);
            // The primary button is relabeled and rebound to action 3, replacing the rate
            // behaviour.
            primaryButton.setOnClickListener(new RateAppClickListener(this, 3));
            secondaryButton.setVisibility(View.GONE);
        }
    }
}
