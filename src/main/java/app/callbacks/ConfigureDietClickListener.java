/*
 * Routes clicks on the diet setup screen to the activity by a fixed type code. Type 0 saves the
 * schedule, but asks first through a yes/no dialog when a personal diet is still running. Type 1
 * passes the clicked day view on. Types 2 to 5 and any other code open a time picker for slots 0
 * to 4. Both dialog buttons use listeners from this package, so the confirm path ends in the same
 * saveSchedule call as the direct one.
 */
package app.callbacks;

import android.view.View;

import app.alerts.DialogParams;
import app.diet.DietCache;
import dialogs.AlertDialogBuilder;

import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.diets.ConfigureDietActivity;

import java.util.Date;

public final class ConfigureDietClickListener implements View.OnClickListener {

    /**
     * Fixed per view when the listener is built, and it decides which branch every click of that
     * view takes.
     */
    public final int type;
    public final ConfigureDietActivity activity;

    public ConfigureDietClickListener(ConfigureDietActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;

                // Loading is switched on before the check so the direct save path starts with it
                // shown. The dialog path turns it off again while the user decides.
                act.setLoading(true);
                APIResponses.PersonalDietResponse personal = DietCache.personalDiet;

                // Ask before overwriting a personal diet that is still running
                if (personal == null || act.isUpdate || !personal.finish_date.after(new Date())) {
                    // Reached when there is no cached personal diet, when the activity is editing
                    // an existing schedule, or when the diet's finish date is now or already past.
                    // For example, a finish date of yesterday saves at once.
                    act.saveSchedule();
                } else {
                    act.setLoading(false);
                    AlertDialogBuilder builder = new AlertDialogBuilder(act);
                    builder.setTitle(2131886859);
                    builder.setMessage(2131886858);
                    // Yes hands the activity to DialogActionListener type 0, which dismisses,
                    // shows loading and saves. No uses ConfigDialogClickListener id 0, which only
                    // dismisses.
                    builder.setPositiveButton(android.R.string.yes, new DialogActionListener(act, 0));
                    builder.setNegativeButton(android.R.string.no, new ConfigDialogClickListener(0));
                    ((DialogParams) builder.params).iconId = android.R.drawable.ic_dialog_alert;
                    builder.show();
                }
                break;
            }
            case 1:
                activity.onDayClicked(v);
                break;
            case 2: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                // Type 2 maps to picker slot 0 and each following type moves one slot up, so type
                // 5 opens slot 3.
                act.showTimePicker(v, 0);
                break;
            }
            case 3: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                act.showTimePicker(v, 1);
                break;
            }
            case 4: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                act.showTimePicker(v, 2);
                break;
            }
            case 5: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                act.showTimePicker(v, 3);
                break;
            }
            default: {
                ConfigureDietActivity act = activity;
                int defaultValue = ConfigureDietActivity.DEFAULT_VALUE;
                // Every code not matched above, including 6, opens slot 4.
                act.showTimePicker(v, 4);
                break;
            }
        }
    }
}
