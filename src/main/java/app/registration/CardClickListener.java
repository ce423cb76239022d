/*
 * Click handler for the two gender cards. Variant 0 stores "male" under "reg_gender" and any other
 * variant stores "female". Then the fragment restyles the cards from the stored value and moves to
 * the next step.
 */
package app.registration;

import android.view.View;

import prefs.Prefs;

public final class CardClickListener implements View.OnClickListener {
    public final int variant;
    public final GenderFragment fragment;

    public CardClickListener(GenderFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 0: {
                GenderFragment activity = this.fragment;

                // autoAdvance reads "reg_gender" back to decide which card looks selected, so the
                // value is put before that call.
                Prefs.putString("reg_gender", "male", false);

                activity.autoAdvance();
                activity.goNext();

                return;
            }
            default: {
                GenderFragment activity = this.fragment;

                Prefs.putString("reg_gender", "female", false);

                activity.autoAdvance();
                activity.goNext();

                return;
            }
        }
    }
}
