/*
 * Callback that closes the given activity whether the operation succeeds or fails. On success it
 * also schedules a tab badge update before closing.
 */
package app.meal;

import androidx.fragment.app.FragmentActivity;

import com.a2t.a2tlib.tools.SimpleCallback;

import app.navigation.HomeTabs;

public final class FinishingCallback extends SimpleCallback {
    public final FragmentActivity activity;

    public FinishingCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void done() {
        HomeTabs.INSTANCE.scheduleBadgeUpdate(1);
        this.activity.finish();
    }

    @Override
    public final void error(String str, Throwable th) {
        // The base error handling runs first, and then the activity closes.
        super.error(str, th);
        this.activity.finish();
    }
}
