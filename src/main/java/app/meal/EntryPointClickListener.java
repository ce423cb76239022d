/*
 * Click handler for the entry screen. It opens the next screen and finishes the entry activity, so
 * going back does not return to it. Action 0 leads to onboarding and any other action leads to
 * login.
 */
package app.meal;

import android.content.Intent;
import android.view.View;

import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.OnBoardingActivity;
import com.pelrolor.nootric.login.LoginActivity;

public final class EntryPointClickListener implements View.OnClickListener {

    /**
     * Only 0 is special-cased, so values such as 1 or -1 both open login.
     */
    public final int action;
    public final com.pelrolor.nootric.EntryPointActivity activity;

    public EntryPointClickListener(com.pelrolor.nootric.EntryPointActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int DEFAULT_VALUE;
        switch (this.action) {
            case 0:
                DEFAULT_VALUE = EntryPointActivity.DEFAULT_VALUE;
                this.activity.startActivity(new Intent(this.activity, OnBoardingActivity.class));
                this.activity.finish();
                break;
            default:
                DEFAULT_VALUE = EntryPointActivity.DEFAULT_VALUE;
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                this.activity.finish();
                break;
        }
    }
}
