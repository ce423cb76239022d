/*
 * Timer task that, when run, stores false under the header_tutorial_show preference.
 */
package actions;

import java.util.TimerTask;

import prefs.Prefs;

public final class HeaderTutorialResetTask extends TimerTask {
    @Override
    public final void run() {
        Prefs.putBoolean("header_tutorial_show", false);
    }
}
