/*
 * Caches a successful last-diet response in DietState.personalDiet, resets the done_diet pref to
 * false and hands the same response to the delegate. Errors are passed to the delegate unchanged,
 * without the base error handler.
 */
package app.diet;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import prefs.Prefs;

public final class LastDietCallback extends ArgumentCallback<APIResponses.LastDietResponse> {
    public final ArgumentCallback delegate;

    public LastDietCallback(ArgumentCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void done(APIResponses.LastDietResponse lastDietResponse) {
        DietState.personalDiet = lastDietResponse;
        Prefs.putBoolean("done_diet", false);
        this.delegate.done(lastDietResponse);
    }

    @Override
    public void error(String msg, Throwable t) {
        this.delegate.error(msg, t);
    }
}
