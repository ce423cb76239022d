/*
 * Serves as the launch screen for users who are not logged in. It sets up analytics, shows the
 * country picker and the login and settings buttons, and reports any one-shot external-login error
 * left in Prefs as a dialog. A push that arrives after logout skips all the wiring: it opens the
 * login screen and a NotificationActivity that carries the same extras, then closes this screen.
 * Otherwise the screen watches NootricApplication.loggedInState through CallbackRouter action 9.
 */
package com.pelrolor.nootric;

import prefs.Prefs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import actions.CallbackRouter;

import app.callbacks.ActionClickListener;
import app.callbacks.ConfigDialogClickListener;

import app.meal.EntryPointClickListener;

import com.pelrolor.nootric.login.LoginActivity;

import base.BranchCallback;
import app.alerts.DialogParams;

import timber.log.Timber;

import analytics.Analytics;

import dialogs.AlertDialogBuilder;

import app.diet.UserSession;

public class EntryPointActivity extends BranchCallback {
    public final static int DEFAULT_VALUE = 0;

    /**
     * The progress bar is shown elsewhere and hidden again in onStop, so it is never left spinning
     * when the user comes back.
     */
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry_point);
        Analytics.initialize(this);

        progressBar = findViewById(R.id.progress_bar);

        TextView textView = findViewById(R.id.settings);
        String unformattedText = getString(R.string.change_location);
        SpannableString spannableString = new SpannableString(unformattedText);
        // The underline covers the whole string, from 0 to its length, so the settings link reads
        // as a link.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        // Only the deeplink's URI and its query parameter names are logged here. The link is not
        // acted on in this method.
        if (getIntent().getStringExtra("deeplink") != null)
            Timber.i("Deeplink received in EntryPointActivity: %s - Params: %s", Uri.parse(getIntent().getStringExtra("deeplink")), Uri.parse(getIntent().getStringExtra("deeplink")).getQueryParameterNames());

        NootricApplication.trackScreen("Init");

        // Each error flag is one-shot, so it is cleared before its dialog is shown, which means
        // the dialog appears once. Because of the else-if, only one dialog appears per launch, and
        // if both flags are set the email flag stays set for a later launch.
        if (Prefs.getBoolean("external_login_error", false)) {
            Prefs.putBoolean("external_login_error", false);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            // A missing "group" extra leaves a null in the formatted text.
            String content_text = getString(R.string.expired_external_link_dialog_body, getIntent().getStringExtra("group"));
            builder.setTitle(R.string.expired_external_link_dialog_title);
            ((DialogParams) builder.params).message = content_text;
            builder.setPositiveButton(R.string.button_ok, new ConfigDialogClickListener(5));

            builder.show();
        } else if (Prefs.getBoolean("external_login_error_email", false)) {
            Prefs.putBoolean("external_login_error_email", false);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            String content_receptionist = getString(R.string.expired_external_link_dialog_body_email, getString(R.string.d_receptionist));
            builder.setTitle(R.string.expired_external_link_dialog_title);
            ((DialogParams) builder.params).message = content_receptionist;
            builder.setPositiveButton(R.string.button_ok, new ConfigDialogClickListener(5));

            builder.show();
        }

        // The early return skips the observer, listeners and country setup below, because the
        // activity is already finishing.
        if (getIntent().getBooleanExtra("loggedOutPush", false)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);

            Intent tappedPushIntent = new Intent(this, NotificationActivity.class);
            // The tapped push's extras are copied whole, so NotificationActivity gets the same
            // payload this screen received.
            tappedPushIntent.putExtras(getIntent());
            startActivity(tappedPushIntent);

            finish();
            return;
        }
        // Tying the observer to this activity's lifecycle means callbacks stop once it is
        // destroyed.
        NootricApplication.loggedInState.observe(this, new CallbackRouter(this, 9));

        findViewById(R.id.login_button).setOnClickListener(new EntryPointClickListener(this, 0));

        findViewById(R.id.settings).setOnClickListener(new EntryPointClickListener(this, 1));

        // The pair's second element is a string resource id, which is why it goes through
        // setText(int).
        Pair<String, Integer> mCountry = UserSession.getCountryWithLabel();

        TextView tvCountry = findViewById(R.id.general_info);
        tvCountry.setText(mCountry.second);

        View llCountry = findViewById(R.id.layout_general);
        // The listener gets the country TextView so the label can be changed from inside its
        // handler.
        llCountry.setOnClickListener(new ActionClickListener(11, this, tvCountry));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStop runs when the next screen covers this one, so the bar is already hidden on
        // return.
        progressBar.setVisibility(View.GONE);
    }
}
