package actions;

import androidx.activity.result.ActivityResultCallback;

import timber.log.Timber;

/**
 * Answer to a runtime permission request; kind 0 is the home screen's notification permission,
 * whose grant needs no further step (the push token is registered on every resume).
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final int kind;

    public PermissionResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        Timber.d("Permission request %d granted: %s", kind, granted);
    }
}
