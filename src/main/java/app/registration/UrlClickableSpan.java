/*
 * Clickable text span that opens a web page in the browser. The address is the config's base URL
 * followed by a path looked up by the config's country. Variant 0 takes the path from urlsA, and
 * any other variant takes it from urlsB.
 */
package app.registration;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import config.AppConfig;

public final class UrlClickableSpan extends ClickableSpan {
    public final int variant;
    public final IntroStepFragment fragment;

    public UrlClickableSpan(IntroStepFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 0:
                IntroStepFragment activity = this.fragment;

                // startActivity is called on the fragment, so the span must be clicked while the
                // fragment is attached to an activity.
                Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(activity.appConfig.getBaseUrl() + AppConfig.urlsA.get(activity.appConfig.country)));
                activity.startActivity(intent1);

                return;
            default:
                IntroStepFragment activity1 = this.fragment;

                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(activity1.appConfig.getBaseUrl() + AppConfig.urlsB.get(activity1.appConfig.country)));
                activity1.startActivity(intent2);

                return;
        }
    }
}
