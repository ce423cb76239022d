/*
 * Reuses the registration height step for editing a height. It picks centimetres or inches from
 * the current user's unit system and hides the unit choice and the hint. The next button becomes
 * an OK whose clicks go to a ClickDispatcher.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.callbacks.ClickDispatcher;
import app.diet.UserSession;
import app.registration.HeightFragment;

public class UnitSystemFragment extends HeightFragment {
    /** The step's next button, here the OK that saves the height. */
    public Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        nextButton = button_next;
        // A missing user, or any unit value other than metric, including null, selects inches.
        String unit = UserSession.instance.user != null ? UserSession.instance.user.unit_system : null;
        if ("metric".equals(unit)) {
            selectCm();
        } else {
            selectInches();
        }

        unitGroup.setVisibility(View.GONE);
        nextButton.setText(android.R.string.ok);
        nextButton.setOnClickListener(new ClickDispatcher(this, 13));

        // The hint view is checked for null; the other views are used as if present.
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }

        return view;
    }

    /** The height entered, in centimetres or inches (-1 when it does not parse). */
    public final int getHeight() {
        return getHeightValue();
    }
}
