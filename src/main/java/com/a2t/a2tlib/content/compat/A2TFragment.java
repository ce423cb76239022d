package com.a2t.a2tlib.content.compat;

import androidx.fragment.app.Fragment;

/** Common base of the app's fragments. */
public class A2TFragment extends Fragment {
    /** True while the fragment is added to a live activity, so its views may still change. */
    public boolean canApplyChanges() {
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }
}
