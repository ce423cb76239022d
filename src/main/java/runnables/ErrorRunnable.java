package runnables;

import timber.log.Timber;

/** A failure reported on the main thread, picked by kind: kind 1 is the group conditions' load. */
public final class ErrorRunnable implements Runnable {
    public final int kind;

    public ErrorRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Timber.w("The group's data-sharing conditions could not be loaded (kind %d)", kind);
    }
}
