/*
 * Click listener that opens PlansFragment in a fragment container, using the activity of the
 * DietOutdatedChecker's fragment. Both switch branches make the same call, so every mode value
 * gives the same result.
 */
package actions;

import android.view.View;

import com.pelrolor.nootric.NootricApplication;

public final class PlansClickListener2 implements View.OnClickListener {
    public final int mode;
    public final DietOutdatedChecker fragment;

    public PlansClickListener2(DietOutdatedChecker fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                NootricApplication.openFragmentContainer(fragment.fragment.getActivity(), "PlansFragment", null);
                break;
            }
            default: {
                NootricApplication.openFragmentContainer(fragment.fragment.getActivity(), "PlansFragment", null);
                break;
            }
        }
    }
}
