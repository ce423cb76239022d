package com.a2t.a2tlib.tools;

/** Called once a task without a result has finished. */
public interface DoneCallback {
    void done();
}
