package actions;

import android.view.View;

import com.a2t.a2tlib.tools.DoneCallback;

/**
 * Work waiting for the home scroll to stop: when it does with view in the fragment's trigger zone
 * (immediate picks the pager rule), the callback runs on the UI thread (UiActionRunnable kind 2).
 */
public final class ScrollStoppedHandler {
    public final HomeFragment fragment;
    public final View view;
    public final boolean immediate;
    public final DoneCallback callback;

    public ScrollStoppedHandler(HomeFragment fragment, View view, boolean immediate, DoneCallback callback) {
        this.fragment = fragment;
        this.view = view;
        this.immediate = immediate;
        this.callback = callback;
    }
}
