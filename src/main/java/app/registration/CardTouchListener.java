/*
 * Touch handler for the gender cards that highlights the pressed card as soon as the finger goes
 * down, before the click lands. Variant 0 selects the male card, any other variant selects the
 * female card, and the other card is cleared.
 */
package app.registration;

import android.view.MotionEvent;
import android.view.View;

public final class CardTouchListener implements View.OnTouchListener {

    public final int variant;
    public final GenderFragment fragment;

    public CardTouchListener(GenderFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (variant) {
            case 0: {
                GenderFragment activity = this.fragment;

                // Action 0 is MotionEvent.ACTION_DOWN. Move, up and cancel leave the cards
                // unchanged.
                if (!(event.getAction() == 0)) {
                    return false;
                } else {
                    activity.setMaleSelected(true);
                    activity.setFemaleSelected(false);
                }

                // Returning false leaves the event unconsumed, so the card's normal click handling
                // still runs and its CardClickListener fires.
                return false;
            }
            default: {
                GenderFragment activity = this.fragment;

                if (!(event.getAction() == 0)) {
                    return false;
                } else {
                    activity.setMaleSelected(false);
                    activity.setFemaleSelected(true);
                }

                return false;
            }
        }
    }
}
