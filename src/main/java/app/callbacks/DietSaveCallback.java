/*
 * Completes the save of a diet configuration for ConfigureDietActivity, with mode choosing the
 * outcome. Mode 0 confirms that a diet proposal was requested and closes with RESULT_OK and no
 * data. Any other mode returns the launching intent's extras plus the start date. On error, mode 0
 * keeps the screen open after a generic toast, while other modes show configure_diet_error and
 * close.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.diets.ConfigureDietActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public final class DietSaveCallback extends SimpleCallback {

    public final int mode;
    public final ConfigureDietActivity activity;

    public DietSaveCallback(ConfigureDietActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void done() {
        switch (mode) {
            case 0:
                Toast.makeText(activity.getApplicationContext(), R.string.diet_proposal_requested, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.setLoading(false);
                activity.finish();
                break;
            default:
                Intent intent = new Intent();
                Bundle extras = activity.getIntent().getExtras();
                intent.putExtras(extras);
                // The start date is sent as day.month.year text in a fixed locale.
                // activity.startDate must be non-null here; DietLastResponseCallback sets it in
                // the update case.
                intent.putExtra("init_date", new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(activity.startDate));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.setLoading(false);
                activity.finish();
                break;
        }
    }

    @Override
    public void error(String error, Throwable t) {

        switch (mode) {
            case 0:
                Timber.e(t, error);
                activity.setLoading(false);
                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
                break;
            default:
                activity.setLoading(false);
                Timber.e(t, error);
                Toast.makeText(activity, R.string.configure_diet_error, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
}
