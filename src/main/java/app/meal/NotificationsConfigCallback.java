/*
 * Applies the notification settings loaded from the API to the three switches, then ends the
 * loading state and marks the fragment as loaded.
 */
package app.meal;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

public final class NotificationsConfigCallback extends ArgumentCallback {
    public final NotificationsFragment fragment;

    public NotificationsConfigCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(Object argument) {
        APIResponses.NotificationsConfig config = (APIResponses.NotificationsConfig)argument;
        // A setting counts as on only when it equals 1; any other value unchecks its switch.
        fragment.mealsSwitch.setChecked(config.meals == 1);
        fragment.weightSwitch.setChecked(config.weight == 1);
        fragment.progressSwitch.setChecked(config.progress == 1);
        fragment.setLoading(false);
        // loaded is set after the switches are updated, so the switch listener, which checks it,
        // does not send these programmatic changes back to the API.
        fragment.loaded = true;
    }

    @Override
    public final void error(String label, Throwable throwable) {
        super.error(label, throwable);
        fragment.setLoading(false);
    }
}
