/*
 * Callback for two kinds of request result, picked by mode, with four untyped fields. Mode 0 takes
 * a Notification: it fills the home notification card and adds its section, and for priority 2 or
 * 3 it opens AlertFormsNotificationActivity with the notification url. Any other mode takes a
 * logged-in User: it stores the user in the UserSession, records analytics, saves login
 * preferences, sends a login event, starts Firebase listening for premium users, and finally
 * passes the user to the wrapped ArgumentCallback. Errors hide the notification section in mode 0
 * and are passed on to the wrapped callback otherwise.
 */
package actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import prefs.Prefs;

import app.callbacks.ActionClickListener;
import app.diet.AccountType;
import app.diet.ExternalLoginType;
import app.diet.FirebaseSession;
import app.diet.UserSession;
import app.filesection.AppHelpers;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.Notification;
import com.pelrolor.nootric.api.model.User;
import com.bumptech.glide.AuthMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import util.UserIdProvider;

import analytics.Analytics;

import java.util.HashMap;

public final class ResultCallback
        extends ArgumentCallback {
    public final int mode;
    public final Object fragment;
    public final Object primaryView;
    public final Object secondaryView;
    public final Object callback;

    /**
     * In mode 0 the fields must be a HomeFragment, the title and subtitle TextViews and the card's
     * root View. In other modes they must be a UserSession, an AccountType, an AuthMode and the
     * ArgumentCallback to notify.
     */
    public ResultCallback(Object fragment, Object primaryView, Object secondaryView, Object callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.callback = callback;
    }

    @Override
    public void done(Object result) {
        switch (mode) {
            case 0:
                Notification notification = (Notification) result;
                View rootView = (View) callback;
                HomeFragment fragment = (HomeFragment) this.fragment;
                if (fragment.canApplyChanges()) {
                    // Fill up fields with data from the notification
                    ((TextView) primaryView).setText(notification.title);
                    ((TextView) secondaryView).setText(notification.subtitle);
                    rootView.setOnClickListener(new ActionClickListener(1, this, notification));

                    // Show section to the user
                    fragment.addSection(rootView, R.id.homeNotifications);
                }
                // Priorities 2 and 3 open the form; only priority 2 offers the later button
                switch (notification.priority) {
                    // This switch runs outside the canApplyChanges test, so the form opens either
                    // way. Any priority other than "2" or "3" opens nothing.
                    case "3": {
                        Intent intent = new Intent(fragment.getActivity(), AlertFormsNotificationActivity.class);
                        intent.putExtra("showLaterButton", false);
                        intent.putExtra("url", notification.url);
                        fragment.startActivity(intent);
                        break;
                    }
                    case "2": {
                        Intent intent = new Intent(fragment.getActivity(), AlertFormsNotificationActivity.class);
                        intent.putExtra("showLaterButton", true);
                        intent.putExtra("url", notification.url);
                        fragment.startActivity(intent);
                        break;
                    }
                }
                break;

            default:
                User user = (User) result;
                ((UserSession) this.fragment).setUser(user);

                AccountType accountType = (AccountType) primaryView;
                AuthMode userCredentials = (AuthMode) secondaryView;

                String identifier;
                String label;
                // An external login uses its groupCode as the identifier and reports "email" as
                // the method. Other credentials use the login method string from Prefs as both
                // identifier and label. The account_type property maps "email" to "regular" and
                // passes other labels through.
                if (userCredentials instanceof ExternalLoginType) {
                    identifier = ((ExternalLoginType) userCredentials).groupCode;
                    label = "email";
                } else {
                    identifier = Prefs.getLoginMethod(userCredentials);
                    label = Prefs.getLoginMethod(userCredentials);
                }
                // Analytics
                Analytics.setUserProperty("account_type", label.equals("email") ? "regular" : label, false, true);
                Bundle loginBundle = new Bundle();
                loginBundle.putString("method", label);
                // The Firebase "login" event carries the label as its method.
                FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("login", loginBundle);
                // The identity pairs the lowercased account type name with the identifier chosen
                // above.
                Analytics.setUserIdentity(accountType.toString().toLowerCase(), identifier);

                // We now know the user is logged in for sure
                Prefs.putBoolean("is_logged", true);

                // Store the new user ID
                Prefs.putInteger(user.user_id, "user_id");

                // Whether the user has a study
                boolean hasStudy;
                hasStudy = false;
                // has_study is a nullable Boolean, so null counts as false. The premium flag saved
                // just after is true only for the string "1".
                if (user.has_study != null && user.has_study) {
                    hasStudy = true;
                }
                Prefs.putBoolean("has_study", hasStudy);

                // Keep a copy of premium status as well
                Prefs.putBoolean("is_premium_0", user.is_premium.equals("1"));

                // Report the login event
                Integer userId = UserIdProvider.getUserId(UserSession.instance);
                // country is null when the international_country preference was never set, and it
                // is sent that way.
                String country = Prefs.getString("international_country", null);
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("country", country);
                AppHelpers.getInstance().sendEvent("app", "login", params);

                // Start listening for updates
                if (UserSession.isPremium()) {
                    // Only premium sessions start FirebaseSession listening. The wrapped callback
                    // gets the user only after every step above has run.
                    FirebaseSession.startListening();
                }

                // Execute user callback
                ((ArgumentCallback) callback).done(user);
        }

    }

    @Override
    public void error(String message, Throwable ex) {
        switch (mode) {
            case 0:
                super.error(message, ex);
                // On error, mode 0 hides the notification section. Other modes run the base error
                // handling and pass the error on to the caller's callback.
                HomeFragment.hideSection((HomeFragment) fragment, R.id.homeNotifications);
                break;

            default:
                super.error(message, ex);
                ((ArgumentCallback) callback).error(message, ex);
        }
    }
}
