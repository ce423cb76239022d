package app.home;

import android.app.Activity;
import android.widget.Toast;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.util.Calendar;
import java.util.List;

import app.diet.UserSession;

/**
 * Answer to adding a weight from the picker: the stored weight joins the card's list (newest
 * first), the card is drawn again through the handler, and the user is refreshed (the profile
 * shows the new weight and BMI).
 */
public final class AddWeightCallback extends ArgumentCallback<APIResponses.FollowUpElement> {
    public final BiometricsModel presenter;
    public final Activity activity;
    public final String weight;
    public final Calendar date;
    public final List items;
    public final WeightRequestHandler handler;

    /** value is the picked weight as a number; weight is the same as sent. */
    public AddWeightCallback(BiometricsModel presenter, Activity activity, String weight, Calendar date, List items, float value, WeightRequestHandler handler) {
        this.presenter = presenter;
        this.activity = activity;
        this.weight = weight;
        this.date = date;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public void done(APIResponses.FollowUpElement stored) {
        if (stored == null) {
            stored = new APIResponses.FollowUpElement();
            stored.weight = weight;
            stored.date = date.getTime();
        }
        items.add(0, stored);
        handler.done(items);
        UserSession.refreshUser();
    }

    @Override
    public void error(String message, Throwable throwable) {
        Toast.makeText(activity, R.string.weight_save_error, Toast.LENGTH_LONG).show();
        handler.error(message, throwable);
    }
}
