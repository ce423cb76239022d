package com.google.firebase.crashlytics.internal.persistence;

import app.gallery.MealImage;

import java.util.Comparator;

/** The app's comparator of a gallery month's meal pictures (kind 11): oldest first, by date. */
public final class MealImageDateComparator implements Comparator<Object> {
    public final int kind;

    public MealImageDateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((MealImage) first).date.compareTo(((MealImage) second).date);
    }
}
