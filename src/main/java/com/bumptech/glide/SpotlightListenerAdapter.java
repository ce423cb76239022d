/*
 * Wraps an optional TutorialListener. On begin and on complete it sends an event to Analytics with
 * the tutorial name as a property, and a matching Firebase event, then forwards the call.
 */
package com.bumptech.glide;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrolor.nootric.NootricApplication;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.spotlight.SpotlightTarget;
import app.tutorial.TutorialListener;

/**
 * Listener of the tutorial targets that d_2.c builds: reports the start and end of the tutorial
 * named tutorialName, like the recipe tutorial listeners, then tells listener when there is one.
 */
public final class SpotlightListenerAdapter implements TutorialListener {
    public final String tutorialName;
    public final TutorialListener listener;

    public SpotlightListenerAdapter(String tutorialName, TutorialListener listener) {
        this.tutorialName = tutorialName;
        this.listener = listener;
    }

    @Override
    public void onBegin(SpotlightTarget target) {
        // A fresh map is built on each call and holds only the tutorial name, so the events never
        // share properties.
        Map<String, Object> properties = new HashMap<>();
        properties.put("Tutorial Name", tutorialName);
        Analytics.trackEvent("Tutorial Start", properties);
        // The Firebase event carries no parameters; only the Analytics event names the tutorial.
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("tutorial_begin", null);
        // listener may be null, and then only the events are sent.
        if (listener != null) {
            listener.onBegin(target);
        }
    }

    @Override
    public void onComplete(SpotlightTarget target) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Tutorial Name", tutorialName);
        Analytics.trackEvent("Tutorial End", properties);
        FirebaseAnalytics.getInstance(NootricApplication.instance).logEvent("tutorial_complete", null);
        if (listener != null) {
            listener.onComplete(target);
        }
    }
}
