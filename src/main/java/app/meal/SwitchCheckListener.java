/*
 * Reacts to checked changes of the notification switches for kind 0 only; any other kind does
 * nothing. Each change after loading sends the state of all three switches to the API.
 */
package app.meal;

import android.widget.CompoundButton;

import app.diet.UserSession;
import app.selnelia.ActionCallback;
import com.pelrolor.nootric.api.APIHelper;
import util.UserIdProvider;

/**
 * Checked-change handler of the notification switches (kind 0). A chip's own group handling is
 * the material library's.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * For kind 0 this must be a NotificationsFragment, or the cast in onCheckedChanged fails.
     */
    public final Object target;

    public SwitchCheckListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                NotificationsFragment notificationsFragment = (NotificationsFragment) target;
                // Changes made before the configuration has loaded are not sent, including the
                // ones the load itself makes.
                if (notificationsFragment.loaded) {
                    // All three current states are sent together, not only the one that changed,
                    // so each request carries the full configuration.
                    APIHelper.getInstance().updateNotificationsConfiguration(
                            UserIdProvider.userId(UserSession.instance),
                            notificationsFragment.mealsSwitch.isChecked(),
                            notificationsFragment.weightSwitch.isChecked(),
                            notificationsFragment.progressSwitch.isChecked(),
                            new ActionCallback(notificationsFragment, 7));
                }
                break;
        }
    }
}
