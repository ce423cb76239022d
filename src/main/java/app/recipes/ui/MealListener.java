/*
 * Declares two no-argument callbacks, refresh and onNextAction, that implementers must provide.
 */
package app.recipes.ui;

public interface MealListener {
    void refresh();
    void onNextAction();
}
