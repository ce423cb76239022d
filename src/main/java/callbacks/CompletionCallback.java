package callbacks;

import timber.log.Timber;

/** The end of a task that gives no result: onComplete, or onError (logged unless overridden). */
public abstract class CompletionCallback {
    public abstract void onComplete();

    public void onError(String errorMessage, Throwable throwable) {
        Timber.e(throwable, errorMessage);
    }
}
