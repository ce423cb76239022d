package com.google.firebase.crashlytics.internal.concurrency;

/**
 * A job the splash screen posts to the main thread, picked by kind. The first commit does not hold
 * its body, so running it does nothing.
 */
public final class c_2 implements Runnable {
    public final int a;

    public c_2(int kind) {
        this.a = kind;
    }

    @Override
    public void run() {
    }
}
