/*
 * Hosts the onboarding pager. onCreate shows only the loading bar and requests the registration
 * config through a ScreensLoadCallback that carries completeUser and task callback 18. Back steps
 * the shared OnboardingManager pager back one page; on the first page it leaves for
 * EntryPointActivity, but only for incomplete users. updateProgress reveals the next button and
 * converts the page index into a percentage on the progress bar.
 */
package com.pelrolor.nootric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.callbacks.ClickDispatcher;
import app.callbacks.TaskCallback;

import com.a2t.a2tlib.views.SwipeViewPager;
import com.pelrolor.nootric.api.APIHelper;

import base.BranchCallback;

import app.model.OnboardingManager;
import app.model.ScreensLoadCallback;

public class OnBoardingActivity extends BranchCallback {
    public final static int DEFAULT_VALUE = 0;

    public View nextButton;
    public ProgressBar progressBar, loadingBar;
    public View loadingView, contentView;

    /**
     * From the "complete_user" extra, false by default. When true, back on the first page does
     * nothing.
     */
    public boolean completeUser;
    public SwipeViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        pager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.button_next);
        progressBar = findViewById(R.id.progress_bar);
        loadingBar = findViewById(R.id.loading_bar);
        // Aliases: loadingView is the loading bar and contentView is the pager.
        loadingView = loadingBar;
        contentView = pager;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        completeUser = getIntent().getBooleanExtra("complete_user", false);

        View.OnClickListener nextListener = new ClickDispatcher(this, 17);
        nextButton.setOnClickListener(nextListener);
        // The next button stays hidden until updateProgress is called for a page.
        nextButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);

        APIHelper.getInstance().getRegisterConfig(new ScreensLoadCallback(completeUser, new TaskCallback(this, 18)));
    }

    @Override
    public final void onBackPressed() {
        // Uses the pager held by OnboardingManager.instance, not this activity's pager field. An
        // IllegalStateException falls through to the exit logic below.
        OnboardingManager manager = OnboardingManager.instance;
        try {
            if(manager.pager != null && manager.pager.getCurrentItem() > 0) {
                manager.pager.setCurrentItem(manager.pager.getCurrentItem() - 1);
                return;
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }

        // Only incomplete users are sent back to EntryPointActivity; for complete users, back on
        // page 0 is ignored.
        if (!completeUser) {
            startActivity(new Intent(this, EntryPointActivity.class));
            finish();
        }
    }

    public static void updateProgress(OnBoardingActivity activity, int page) {
        activity.nextButton.setVisibility(View.VISIBLE);

        // Zero-based page to percent with integer division. For example, page 2 of 7 gives 300 / 7
        // = 42, and the last page gives 100.
        int pages = (page + 1) * 100;
        int count = activity.pager.getAdapter().getCount();
        int progress = pages / count;
        activity.progressBar.setProgress(progress);

    }
}
