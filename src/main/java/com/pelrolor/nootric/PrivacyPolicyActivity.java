/*
 * Shows an IntroStepFragment with showIntro set into container_layout and logs a "Privacy Alert"
 * event. Back is overridden to do nothing, so the back key cannot dismiss this screen.
 */
package com.pelrolor.nootric;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.meal.ToolbarBaseActivity;

import app.registration.IntroStepFragment;

import unnamed.AppUtils;

import analytics.Analytics;

public class PrivacyPolicyActivity extends ToolbarBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // The fragment is added only if the activity is not already finishing; the analytics event
        // below fires in both cases.
        if (!isFinishing()) {
            IntroStepFragment introStepFragment = new IntroStepFragment();
            introStepFragment.showIntro = true;

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = AppUtils.beginTransaction(manager, manager);
            transaction.add(R.id.container_layout, introStepFragment);
            transaction.commit();
        }

        Analytics.trackEvent(null, "Privacy Alert");
    }

    @Override
    public final void onBackPressed() {
        //Disable back
    }
}
