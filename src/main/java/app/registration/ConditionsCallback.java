package app.registration;

import android.app.Activity;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import callbacks.ConditionsRunnable;
import runnables.ErrorRunnable;

public final class ConditionsCallback extends ArgumentCallback {
    public final IntroStepFragment fragment;

    public ConditionsCallback(IntroStepFragment fragment) {
        this.fragment = fragment;
    }

    /** For the user whose group conditions are loaded (TaskCallback 20). */
    public ConditionsCallback(IntroStepFragment fragment, Object user) {
        this(fragment);
    }

    @Override
    public void done(Object result) {
        APIResponses.ConditionsConfig config = (APIResponses.ConditionsConfig)result;
        Activity activity = this.fragment.getActivity();
        // The response can arrive after the fragment is detached. In that case it is dropped
        // rather than posted to the activity.
        if(activity != null && this.fragment.isAdded()) {
            // The UI update is posted to the main thread rather than run on the callback's thread.
            activity.runOnUiThread(new ConditionsRunnable(18, this, config));
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        // The error can arrive after the fragment is detached. In that case it is dropped.
        Activity activity = this.fragment.getActivity();
        if(activity != null && this.fragment.isAdded()) {
            activity.runOnUiThread(new ErrorRunnable(1));
        }
    }
}
