package com.pelrolor.nootric.tools.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import actions.ScrollStoppedHandler;

/**
 * Scroll view of the home screen that tells when scrolling has stopped: once the finger lifts,
 * scrollCheckTask compares scrollY every 200 ms (UiActionRunnable kind 2) until it stays put, then hands the
 * waiting listener to its fragment.
 */
public class ScrollListenerView extends ScrollView {
    public int lastScrollY;
    public ScrollStoppedHandler onScrollStoppedListener;
    public final Runnable scrollCheckTask = new androidx.lifecycle.UiActionRunnable(this, 2);

    public ScrollListenerView(Context context) {
        super(context);
    }

    public ScrollListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null stops the polling. */
    public void setOnScrollStoppedListener(ScrollStoppedHandler listener) {
        this.onScrollStoppedListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onScrollStoppedListener != null) {
            lastScrollY = getScrollY();
            postDelayed(scrollCheckTask, 200);
        }
        return super.onTouchEvent(event);
    }
}
