package v4;

import app.toggle.ToggleState;

/** Holds a toggle's state (RecipeRunnable's second kind applies a new value to it). */
public class ToggleHolder {
    public final ToggleState state = new ToggleState();
}
