/*
 * Both touch entry points short-circuit on swipePagingEnabled, so while it is false the pager
 * neither intercepts nor consumes touches. Pages can still be changed with setCurrentItem.
 */
package com.a2t.a2tlib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping between pages can be turned off (pages then change only in code). */
public class SwipeViewPager extends ViewPager {
    /**
     * Swiping stays on until setSwipePagingEnabled(false) is called.
     */
    private boolean swipePagingEnabled = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipePagingEnabled(boolean enabled) {
        swipePagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the gesture to the child views instead of letting the pager
        // start a drag.
        return swipePagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipePagingEnabled && super.onTouchEvent(event);
    }
}
