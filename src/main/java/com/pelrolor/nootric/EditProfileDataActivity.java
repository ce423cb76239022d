package com.pelrolor.nootric;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import app.callbacks.ClickDispatcher;

import app.meal.PromptFragment;
import app.meal.RecyclerListFragment;
import app.meal.ToolbarBaseActivity;
import app.meal.UnitSystemFragment;

import unnamed.AppUtils;

/**
 * Hosts one profile editor chosen by the "parameter" extra.
 */
public class EditProfileDataActivity extends ToolbarBaseActivity {

    @Override
    public final void onBackPressed() {
        // Plays the reverse of the slide used on entry.
        super.onBackPressed();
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
        a_2 transaction = AppUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
        // The extra must be present: a switch on a null String throws NullPointerException. Any
        // value other than the three cases leaves the container empty.
        String intentExtra = getIntent().getStringExtra("parameter");
        // The last argument is the add operation
        switch (intentExtra) {
            case "height":
                transaction.d(R.id.edit_profile_container, new UnitSystemFragment(), null, 1);
                transaction.h(false);
                break;
            case "gender":
                transaction.d(R.id.edit_profile_container, new PromptFragment(), null, 1);
                transaction.h(false);
                break;
            case "objective":
                transaction.d(R.id.edit_profile_container, new RecyclerListFragment(), null, 1);
                transaction.h(false);
                break;
        }
    }
}
