/*
 * Hosts one profile editor, picked by the intent's "parameter" extra: "height", "gender" or
 * "objective" each add their own fragment to the container. The screen slides in from the right
 * and slides back out on back or on the back button.
 */
package com.pelrolor.nootric;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.ClickDispatcher;

import app.meal.PromptFragment;
import app.meal.RecyclerListFragment;
import app.meal.ToolbarBaseActivity;
import app.meal.UnitSystemFragment;

import unnamed.AppUtils;

public class EditProfileDataActivity extends ToolbarBaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // This transition mirrors the one set in onCreate, so leaving slides the screen out to the
        // right.
        overridePendingTransition(R.anim.left_to_center, R.anim.center_to_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container_edit_profile);

        overridePendingTransition(R.anim.right_to_center, R.anim.center_to_left);

        findViewById(R.id.back_button).setOnClickListener(new ClickDispatcher(this,
                14));

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = AppUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
        String intentExtra = getIntent().getStringExtra("parameter");
        // The extra is required, because a switch on a null String throws NullPointerException.
        // Any other value matches no case, so no fragment is added, the transaction is never
        // committed, and the container stays empty.
        switch (intentExtra) {
            case "height":
                transaction.add(R.id.edit_profile_container, new UnitSystemFragment(), null);
                transaction.commit();
                break;
            case "gender":
                transaction.add(R.id.edit_profile_container, new PromptFragment(), null);
                transaction.commit();
                break;
            case "objective":
                transaction.add(R.id.edit_profile_container, new RecyclerListFragment(), null);
                transaction.commit();
                break;
        }
    }
}
