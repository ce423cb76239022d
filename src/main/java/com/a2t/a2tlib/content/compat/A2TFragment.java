package com.a2t.a2tlib.content.compat;

import androidx.fragment.app.Fragment;

/** Common base of the app's fragments. */
public class A2TFragment extends Fragment {
    /** Whether a late answer may still touch this fragment's views: it is added to a live activity. */
    public boolean canApplyChanges() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
