package com.bumptech.glide;

import android.app.Activity;
import android.view.View;

import java.util.Collections;

/**
 * Shows the tooltip tutorial that d_2.K defers with refView.post: a spotlight on refView, sized
 * once it is laid out, over the tooltip's view.
 */
public final class ViewPostRunnable implements Runnable {
    public final View refView;
    public final String tooltipId;
    public final Activity activity;
    public final View tooltipView;
    public final float heightFactor;

    public ViewPostRunnable(View refView, String tooltipId, Activity activity, View tooltipView, float heightFactor) {
        this.refView = refView;
        this.tooltipId = tooltipId;
        this.activity = activity;
        this.tooltipView = tooltipView;
        this.heightFactor = heightFactor;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        refView.getLocationInWindow(location);
        d_2.d(activity, Collections.singletonList(d_2.c(tooltipId, activity, location[0], location[1], refView.getWidth(),
                refView.getHeight(), tooltipView, 1.1f, heightFactor, 10.0f, null)));
    }
}
