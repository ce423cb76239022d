package common;

import app.choice.ChoiceListener;
import app.model.ChoiceItem;
import app.registration.ObjectiveFragment;
import prefs.Prefs;

/** A choice list's listener, picked by kind: kind 2 is the goal step of the onboarding. */
public final class CharArrayPool implements ChoiceListener {
    public final Object owner;
    public final int kind;

    public CharArrayPool(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChoice(ChoiceItem item) {
        // The chosen goal is kept as "reg_objective" and the next step opens.
        Prefs.putInt(item.value, "reg_objective");
        ((ObjectiveFragment) owner).goNext();
    }
}
