package tasks;

import com.a2t.a2tlib.tools.DoneCallback;

/** Runs a callback where it is posted; kind 10 (home tips after a scroll stop) calls done(). */
public final class CallbackTask implements Runnable {
    public final Object target;
    public final int kind;

    public CallbackTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((DoneCallback) target).done();
    }
}
