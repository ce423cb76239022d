package com.a2t.a2tlib.content.compat;

import androidx.fragment.app.Fragment;

/** Common base of the app's fragments. */
public class A2TFragment extends Fragment {

    /**
     * Whether an answer that arrives later may still touch this fragment: it is added to an
     * activity and is being neither removed nor detached. The view need not exist yet.
     */
    public boolean canApplyChanges() {
        return isAdded() && !isRemoving() && !isDetached();
    }
}
