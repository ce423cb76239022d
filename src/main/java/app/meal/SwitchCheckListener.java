package app.meal;

import android.widget.CompoundButton;

import app.diet.UserSession;
import app.selnelia.ActionCallback;
import b7.a_2;
import b7.h;
import com.pelrolor.nootric.api.APIHelper;
import com.google.android.material.chip.Chip;
import unnamed.k_2;
import util.UserIdProvider;

/**
 * Shared checked-change handler. Kind 0 serves the notification switches, and any other kind
 * serves a chip.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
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
                // loaded becomes true only after the server settings have been applied, so the
                // setChecked calls made while loading are not sent back as updates.
                if (notificationsFragment.loaded) {
                    // All three switch states are sent together, whichever switch changed.
                    APIHelper.getInstance().updateNotificationsConfiguration(
                            UserIdProvider.userId(UserSession.instance),
                            notificationsFragment.mealsSwitch.isChecked(),
                            notificationsFragment.weightSwitch.isChecked(),
                            notificationsFragment.progressSwitch.isChecked(),
                            new ActionCallback(notificationsFragment, 7));
                }
                break;
            case 1:
            default:
                final Chip chip = (Chip) target;
                final h delegate = chip.q;
                if (delegate != null) {
                    final a_2 manager = (a_2) ((k_2) delegate).b;
                    // Set or reset the chip selection
                    boolean selectionChanged = isChecked ? manager.a(chip) : manager.e(chip, manager.c);

                    // Notify the group if the selection changed
                    if (selectionChanged) {
                        manager.d();
                    }
                }

                // Forwarded after the group handling, with the same arguments.
                if (chip.p != null) {
                    chip.p.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
