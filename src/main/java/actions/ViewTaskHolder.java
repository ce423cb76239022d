/*
 * Holder implementing ViewUpdateListener that stores a HomeFragment, a view, an animate flag and a
 * completion callback, all set once at construction; it declares no methods of its own.
 */
package actions;

import android.view.View;

import com.a2t.a2tlib.tools.DoneCallback;

import listeners.ViewUpdateListener;

public final class ViewTaskHolder implements ViewUpdateListener {

    public final HomeFragment fragment;

    public final View view;

    public final boolean animate;

    public final DoneCallback callback;

    public ViewTaskHolder(HomeFragment fragment, View view, boolean animate, DoneCallback callback) {
        this.fragment = fragment;
        this.view = view;
        this.animate = animate;
        this.callback = callback;
    }
}
