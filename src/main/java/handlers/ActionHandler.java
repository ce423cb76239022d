package handlers;

import app.choice.ChoiceListener;
import app.diet.UserSession;
import app.model.ChoiceItem;
import app.recipes.ui.MealListener;
import app.selnelia.ActionCallback;

import com.pelrolor.nootric.api.APIHelper;

/**
 * A callback whose job is picked by kind; owner (also read as activity) is what it acts on.
 * Kind 16 is the filter listener of a search opened from a recipe category; it hands both
 * actions to the recipes tab's listener that owner holds. Kind 26 is the goal list of the profile
 * editor: the picked goal is saved, then ActionCallback 3 refreshes the user and closes the screen.
 */
public final class ActionHandler implements MealListener, ChoiceListener {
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

    @Override
    public void onChoice(ChoiceItem item) {
        if (kind == 26) {
            APIHelper.getInstance().updateObjective(UserSession.getUserId(), item.value, new ActionCallback(this, 3));
        }
    }
}
