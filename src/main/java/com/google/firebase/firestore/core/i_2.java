/*
 * Compares two objects in one of three ways chosen by kind: kind 0 hands DocumentViewChange pairs
 * and the target comparator to View.a, kind 1 hands Document pairs and the comparator to
 * DocumentSet.a, and any other kind orders MaterialButtons of the target toggle group.
 */
package com.google.firebase.firestore.core;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentSet;

import java.util.Comparator;

public final class i_2 implements Comparator {
    public final Object target;
    public final int kind;

    public i_2(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final int compare(Object first, Object second) {
        Object source = this.target;
        switch (this.kind) {
            case 0:
                return View.a((Comparator) source, (DocumentViewChange) first, (DocumentViewChange) second);
            case 1:
                return DocumentSet.a((Comparator) source, (Document) first, (Document) second);
            default:
                MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) source;

                final MaterialButton button1 = (MaterialButton) first;
                final MaterialButton button2 = (MaterialButton) second;

                // Order by the button flag, then pressed state, then position in the group
                int checkableCompare = Boolean.valueOf(button1.v).compareTo(button2.v);
                // Boolean.compareTo ranks false before true, so a button whose v is false, or that
                // is not pressed, sorts first. For example, two unpressed buttons with the same v
                // at child indexes 2 and 0 give a positive result, putting index 0 first.
                if (checkableCompare == 0) {
                    int pressedCompare = Boolean.valueOf(button1.isPressed()).compareTo(button2.isPressed());
                    if (pressedCompare == 0) {
                        return Integer.compare(toggleGroup.indexOfChild(button1), toggleGroup.indexOfChild(button2));
                    }
                    return pressedCompare;
                }
                return checkableCompare;
        }
    }
}
