/*
 * Clears the cached personal diet and current day in DietState, then tells the listener it is
 * done. Errors run the base error handler first and are then forwarded to the listener.
 */
package app.diet;

import com.a2t.a2tlib.tools.SimpleCallback;

import app.callbacks.DietSaveCallback;

public final class ClearDietCallback extends SimpleCallback {

    public final DietSaveCallback listener;

    public ClearDietCallback(DietSaveCallback listener) {
        this.listener = listener;
    }

    @Override
    public void done() {
        DietState.personalDiet = null;
        DietState.currentDay = null;
        this.listener.done();
    }

    @Override
    public void error(String message, Throwable throwable) {
        super.error(message, throwable);
        this.listener.error(message, throwable);
    }
}
