/*
 * Hosts the plan-selection screen: onCreate puts a PlanFragment into the layout container with
 * commitNow, then records the screen view. The fragment is in place synchronously before tracking
 * runs, and back presses are swallowed, so the user cannot leave this screen by going back.
 */
package com.pelrolor.nootric;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.meal.PlanFragment;

import base.BranchCallback;

public class SubscriptionActivity extends BranchCallback {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        PlanFragment fragment = new PlanFragment();
        transaction.replace(R.id.roomFrameLayout, fragment);
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns. It cannot be added to the back stack.
        transaction.commitNow();
        NootricApplication.trackScreenView("RegisterChoosePlan", null, true);
    }

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
