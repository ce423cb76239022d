package com.a2t.a2tlib.tools;

import android.util.Log;

/** Outcome of a task with a result: done(result) on success, error() otherwise (logged by default). */
public abstract class ArgumentCallback<T> {
    public abstract void done(T result);

    public void error(String message, Throwable throwable) {
        Log.e("A2T", String.valueOf(message), throwable);
    }
}
