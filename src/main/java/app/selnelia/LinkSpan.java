/*
 * Makes a clickable text span whose action is fixed at construction by an integer kind. Kinds 0
 * and 1 differ only in which fragment type they unwrap to reach the activity that opens the link.
 * Any other kind replaces the owner activity with the onboarding screen.
 */
package app.selnelia;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.UserPreRegisteredActivity;

import config.AppConfig;
import app.meal.PlanFragment;

/**
 * Kind 0 needs an ErrorFragment and kind 1 a PlanFragment, or an Activity for either; both open the
 * configured URL. Any other kind needs a UserPreRegisteredActivity.
 */
public final class LinkSpan extends ClickableSpan {
    /**
     * Chooses the branch in onClick; any value other than 0 or 1 takes the onboarding path.
     */
    public final int kind;
    /**
     * Cast in onClick to the type the kind expects, so a mismatch throws ClassCastException on
     * tap.
     */
    public final Object owner;

    public LinkSpan(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View widget) {
        switch (this.kind) {
            case 0:
                AppConfig appConfig = AppConfig.getInstance();
                // The URL is read from the shared AppConfig.urls map under the singleton's urlKey,
                // at click time rather than at construction.
                NootricApplication.handleUrl(this.owner instanceof Activity ? (Activity) this.owner : ((ErrorFragment) this.owner).getActivity(), (String) AppConfig.urls.get(appConfig.urlKey));
                break;
            case 1:
                AppConfig appConfig2 = AppConfig.getInstance();
                NootricApplication.handleUrl(this.owner instanceof Activity ? (Activity) this.owner : ((PlanFragment) this.owner).getActivity(), (String) AppConfig.urls.get(appConfig2.urlKey));
                break;
            default:
                // The cast fails with ClassCastException if the owner is not a
                // UserPreRegisteredActivity.
                UserPreRegisteredActivity onboardingActivity = (UserPreRegisteredActivity) this.owner;
                Intent onBoardingIntent = new Intent(onboardingActivity, OnBoardingActivity.class);
                onboardingActivity.startActivity(onBoardingIntent);
                // Calling finish() after startActivity takes this screen off the back stack, so
                // Back does not return to it.
                onboardingActivity.finish();
                break;
        }
    }
}
