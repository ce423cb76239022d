package com.a2t.a2tlib.tools;

import android.util.Log;

/** Outcome of a task without a result: done() on success, error() otherwise (logged by default). */
public abstract class SimpleCallback {
    public abstract void done();

    public void error(String message, Throwable throwable) {
        Log.e("A2T", String.valueOf(message), throwable);
    }
}
