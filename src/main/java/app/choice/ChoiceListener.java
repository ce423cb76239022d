package app.choice;

import app.model.ChoiceItem;

/** Told which card of a ChoiceAdapter was picked. */
public interface ChoiceListener {
    void onChoice(ChoiceItem item);
}
