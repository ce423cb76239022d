package com.a2t.a2tlib.content.compat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Common base of the app's fragments. */
public class A2TFragment extends Fragment {

    /** True while the fragment is on screen in a live activity, so that answers may touch its views. */
    public boolean canApplyChanges() {
        FragmentActivity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && getView() != null;
    }
}
