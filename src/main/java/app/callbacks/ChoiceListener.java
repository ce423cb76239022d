package app.callbacks;

import androidx.fragment.app.Fragment;

/** The owner that TaskCallback kind 0 opens a deep link for: the fragment whose activity routes it. */
public class ChoiceListener {
    public final Fragment fragment;

    public ChoiceListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
