package app.recipes.ui;

import android.app.Activity;
import android.net.Uri;

import com.pelrolor.nootric.api.APIHelper;

import java.util.Locale;

import actions.MultiResultCallback;
import actions.UserInfoCallback;
import app.diet.UserSession;
import config.AppConfig;

/**
 * The register deep link of a logged-out user, a group's link with its "group" and "token":
 * logs in through the group, then MultiResultCallback 3 goes on from activity (home or
 * onboarding, or the entry screen with the group on an error).
 */
public final class ActivityHolder implements Runnable {
    public final Activity activity;
    public final Uri uri;

    public ActivityHolder(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        String group = uri.getQueryParameter("group");
        MultiResultCallback next = new MultiResultCallback(3, this, group);
        APIHelper.getInstance().externalLogin(group, uri.getQueryParameter("token"), AppConfig.getInstance().country,
                Locale.getDefault().getLanguage(), new UserInfoCallback(UserSession.instance, group, next, 1));
    }
}
