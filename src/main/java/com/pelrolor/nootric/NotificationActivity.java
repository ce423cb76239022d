/*
 * Shows a full-screen alert built entirely from intent extras. A "type" string picks the analytics
 * event and the icon, while the title, subtitle, message, button text and link extras fill the
 * layout. onCreate reads the extras, logs either a "Push Opened" event (for types in knownTypes)
 * or a per-type alert event, fills the views, and picks the listener for the main button. With no
 * "type" extra, the activity returns RESULT_OK and closes without showing anything. Subclasses set
 * "type" before calling onCreate and then overwrite the views it filled.
 */
package com.pelrolor.nootric;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2t.a2tlib.tools.StringUtils;

import actions.HistoryClickListener;

import app.chat.ChatSession;

import app.meal.NotificationResultClickListener;
import app.meal.PushOpenClickListener;
import app.meal.ToolbarBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import analytics.Analytics;

public class NotificationActivity extends ToolbarBaseActivity {
    public final static int DEFAULT_RESULT = 0;

    public View trialBanner;
    /**
     * Filled from the "loggedOutPush" extra in onCreate; false when the extra is absent.
     */
    public boolean loggedOutPush = false;

    /**
     * Types treated as opened push notifications. They get a page view and a "Push Opened" event
     * with type, id and optional subtype, instead of the per-type alert events in the else branch.
     */
    public final ArrayList<String> knownTypes = new ArrayList<String>(Arrays.asList("OFFER", "ADVICE", "RECEIPT", "QUESTION", "VIDEO", "MITH"));

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports RESULT_CANCELED to the caller before finishing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null type means nothing to show, and the activity finishes at the end of onCreate.
        final String type = getIntent().getStringExtra("type");

        Analytics.init(this);
        setContentView(R.layout.activity_notification);

        View button;
        loggedOutPush = getIntent().getBooleanExtra("loggedOutPush", false);

        final String innerUrl = getIntent().getStringExtra("inner_url");
        final String innerUrlAux = getIntent().getStringExtra("inner_url_aux");

        final String innerMessage = getIntent().getStringExtra("inner_message");
        // For every *_res extra, -1 means "no resource given"; later checks compare against -1,
        // not 0.
        final int innerMessageRes = getIntent().getIntExtra("inner_message_res", -1);

        final int innerSubtitleRes = getIntent().getIntExtra("inner_subtitle_res", -1);

        final String innerDeeplink = getIntent().getStringExtra("inner_deeplink");

        final int innerTitleRes = getIntent().getIntExtra("inner_title_res", -1);
        final String innerTitle = getIntent().getStringExtra("inner_title");

        final String pushId = getIntent().getStringExtra("push_id");

        final String subtype = getIntent().getStringExtra("subtype");

        button = findViewById(2131297050);
        // The variable button is reused below for the more-info button, so this listener stays
        // only on the first view found.
        button.setOnClickListener(new NotificationResultClickListener(this, 0));

        trialBanner = findViewById(R.id.btn_trial_banner);
        // Hidden by default; only the TRIAL branch shows the banner and gives it a listener.
        trialBanner.setVisibility(View.GONE);

        // Filled only for known types, but always passed to PushOpenClickListener, which gets an
        // empty object for other types.
        final JSONObject eventData = new JSONObject();

        int id = -1;
        // push_id arrives as a string. A missing or non-numeric value makes Integer.parseInt throw
        // NumberFormatException (null included), which is logged, and id stays -1. For example,
        // "abc" is recorded as Push id -1.
        try {
            id = Integer.parseInt(pushId);
        } catch (NumberFormatException e) {
            Timber.e("Invalid push id: %s", pushId);
        }
        int icon = 0;
        TextView mainTitleText;
        TextView mainSubtitleText;
        TextView message;

        button = findViewById(R.id.btn_more_info);
        final Button secondaryButton = (Button) findViewById(R.id.btn_dismiss);

        final String buttonText = getIntent().getStringExtra("button_text");
        // Custom button text replaces the layout label only when it is non-empty.
        if(StringUtils.isNotEmpty(buttonText) && button != null) {
            ((Button) button).setText(buttonText);
        }

        if(type != null) {
            if (knownTypes.contains(type)) {
                NootricApplication.trackPageView("Notification","Notification/" + type, false);
                try {
                    eventData.put("Push Type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    eventData.put("Push id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The subtype is added only when non-empty, so the event carries either two or
                // three properties.
                if(StringUtils.isNotEmpty(subtype)) {
                    try {
                        eventData.put("Push Subtype", subtype);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Analytics.trackEvent(eventData,"Push Opened");
            } else {
                // Each listed unknown type fires its own named alert event; any other type falls
                // through with no tracking at all.
                switch (type) {
                    case "TRIAL":
                        Analytics.trackEvent(null,"Trial Alert");
                        trialBanner.setVisibility(View.VISIBLE);
                        trialBanner.setOnClickListener(new NotificationResultClickListener(this, 1));
                        break;
                    case "CHAT":
                        Analytics.trackEvent(null,"Chat Unread Alert");
                        break;
                    case "MEALPLANOUTDATED":
                        Analytics.trackEvent(null,"Meal Plan Outdated Alert");
                        break;
                    case "WRONG_WEEK": {
                        // A missing week extra is recorded as -1 in the event parameters.
                        int wrong_week = getIntent().getIntExtra("wrong_week", -1);
                        int correct_week = getIntent().getIntExtra("correct_week", -1);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Wrong Week", wrong_week);
                        params.put("Correct Week", correct_week);
                        Analytics.trackEventWithParams("Wrong Week Alert",params);
                        break;
                    }
                    case "WEEK_IN_PROGRESS": {
                        int wrong_week = getIntent().getIntExtra("wrong_week", -1);
                        int current_week = getIntent().getIntExtra("current_week", -1);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Wrong Week", wrong_week);
                        params.put("Current Week", current_week);
                        Analytics.trackEventWithParams("Week In Progress Alert",params);
                        break;
                    }
                    case "STUDY":
                        Analytics.trackEvent(null,"Study Alert");
                        break;
                    case "BLOCKED_CONTENT":
                        Analytics.trackEvent(null,"Blocked Content Alert");
                        break;
                    case "AUTOSTARTEDWEEK":
                        Analytics.trackEvent(null,"Auto Started Week Alert");
                        break;
                    case "FORM ALERT": {
                        // Form extras may be null; they are still put into the map, so the event
                        // can carry null values.
                        String priority = getIntent().getStringExtra("priority");
                        String formUrl = getIntent().getStringExtra("formUrl");
                        String formTitle = getIntent().getStringExtra("formTitle");
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Priority", priority);
                        params.put("Form URL", formUrl);
                        params.put("Form Title", formTitle);
                        Analytics.trackEventWithParams("Form Alert", params);
                        break;
                    }
                    case "REPLACE_SHOPLIST":
                        Analytics.trackEvent(null,"Replace ShopList Alert");
                        break;
                }
            }

            // The icon is chosen separately from the tracking switch above, so types like
            // CONDUCTAL and INAPP get an icon without being tracked there.
            switch (type) {
                case "OFFER":
                    icon = R.drawable.plus_icon;
                    break;
                case "RECEIPT":
                    icon = R.drawable.notification_resipes_icon;
                    break;
                case "QUESTION":
                    icon = 2131165756;
                    break;
                case "MITH":
                    icon = 2131165756;
                    break;
                case "VIDEO":
                    icon = R.drawable.notification_video_icon;
                    break;
                case "CONDUCTAL":
                    icon = R.drawable.notification_conductal_icon;
                    break;
                case "INAPP":
                    icon = R.drawable.app_icon_nutri;
                    break;
                case "ADVICE":
                    icon = R.drawable.ic_lightbulb_outline;
                    break;
                default:
                    // Falls back to the "icon_resource" extra. A missing or -1 value becomes 0,
                    // which skips the image step below and leaves the layout's image in place.
                    icon = getIntent().getIntExtra("icon_resource", -1);
                    if(icon == -1) {
                        icon = 0;
                    }
                    break;
            }

            mainTitleText = findViewById(R.id.text_alert_title);
            mainSubtitleText = findViewById(R.id.text_alert_subtitle);

            // The subtitle stays hidden unless inner_subtitle_res is supplied in the non-INAPP
            // branch.
            mainSubtitleText.setVisibility(View.GONE);
            message = findViewById(R.id.text_alert_message);

            if (icon != 0) {
                // Catching Throwable keeps a bad resource id from the "icon_resource" extra from
                // stopping the screen from opening.
                try {
                    ImageView notificationImage = findViewById(R.id.image_alert);
                    notificationImage.setImageResource(icon);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // A title resource wins over a title string; if neither is given, the layout's default
            // title stays.
            if (innerTitleRes != -1) {
                mainTitleText.setText(innerTitleRes);
            } else if (StringUtils.isNotEmpty(innerTitle)) {
                mainTitleText.setText(innerTitle);
            }

            View.OnClickListener listener;

            // INAPP ignores the message, subtitle and link extras and uses fixed strings with
            // listener action 2. The secondary button is left as the layout has it.
            if (type.equals("INAPP")) {
                ((TextView) findViewById(R.id.text_alert_title)).setText(R.string.alert_title_inapp);
                ((TextView) findViewById(R.id.text_alert_message)).setText(R.string.alert_message_inapp);
                listener = new NotificationResultClickListener(this, 2);

            } else {
                // A message resource wins over the string; a null inner_message leaves the message
                // view showing empty text.
                if (innerMessageRes != -1) {
                    message.setText(innerMessageRes);
                } else {
                    message.setText(innerMessage);
                }
                if (innerSubtitleRes != -1) {
                    mainSubtitleText.setText(getString(innerSubtitleRes));
                    mainSubtitleText.setVisibility(View.VISIBLE);
                }
                // The dismiss button is shown only when inner_url_aux is non-empty, and then it
                // gets HistoryClickListener action 7.
                if (StringUtils.isNotEmpty(innerUrlAux)) {
                    secondaryButton.setOnClickListener(new HistoryClickListener(7));
                } else {
                    secondaryButton.setVisibility(View.GONE);
                }
                // Either a URL or a deeplink routes the tap through PushOpenClickListener with the
                // event data and type; otherwise NotificationResultClickListener action 3 is used.
                if (StringUtils.isNotEmpty(innerUrl) || StringUtils.isNotEmpty(innerDeeplink)) {
                    listener = new PushOpenClickListener(this, innerUrl, innerDeeplink, eventData, type);
                } else {
                    listener = new NotificationResultClickListener(this, 3);
                }
            }

            // Here button is btn_more_info, not the first view wired at the top of onCreate.
            button.setOnClickListener(listener);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the chat session held in Analytics, if any, before the base class tears down.
        ChatSession chatSession = Analytics.chatSession;
        if(chatSession != null) {
            chatSession.close();
        }
        super.onDestroy();
    }
}
