/*
 * Handles the splash screen's login result. A non-null User opens the home screen, while a null
 * user or an error falls back to the splash activity's openMainScreen.
 */
package app.meal;

import android.content.Intent;
import android.net.Uri;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.SplashScreenActivity;
import com.pelrolor.nootric.api.model.User;
import com.pelrolor.nootric.home.HomeActivity;

import timber.log.Timber;

public final class LoginResultCallback extends ArgumentCallback {
    public final SplashScreenActivity activity;

    public LoginResultCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void done(Object result) {
        User user = (User) result;
        SplashScreenActivity activity = this.activity;
        if (user != null) {
            Timber.tag("SplashScreenActivity").d("User logged in successfully");
            // The logged_in extra and any pending deep link travel with the intent so the home
            // screen can act on them. The transition is set after startActivity and before finish
            // so it applies to this switch.
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("logged_in", true);
            Uri deeplink = activity.deepLink;
            if (deeplink != null) {
                intent.setData(deeplink);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(com.pelrolor.nootric.R.anim.fade_in, com.pelrolor.nootric.R.anim.fade_out);
            activity.finish();
        } else {
            Timber.tag("SplashScreenActivity").e("User object is null");
            activity.openMainScreen();
        }
    }

    @Override
    public final void error(String msg, Throwable error) {
        Timber.tag("SplashScreenActivity").e(error, "Login failed: %s", msg);
        activity.openMainScreen();
    }
}
