package handlers;

import app.recipes.ui.MealListener;

/**
 * A callback whose job is picked by kind; owner (also read as activity) is what it acts on.
 * Kind 16 is the filter listener of a search opened from a recipe category; it hands both
 * actions to the recipes tab's listener that owner holds.
 */
public final class ActionHandler implements MealListener {
    public final int kind;
    public final Object owner;
    public final Object activity;

    public ActionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = owner;
    }

    @Override
    public void refresh() {
        if (kind == 16) {
            ((MealListener) owner).refresh();
        }
    }

    @Override
    public void onNextAction() {
        if (kind == 16) {
            ((MealListener) owner).onNextAction();
        }
    }
}
