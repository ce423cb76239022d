/*
 * Turns a biometrics history response into rows for the potassium history list. Each element's
 * value becomes the row's weight text and its UTC timestamp is parsed into a date. Rows are
 * prepended, so they appear in reverse of the response order. The rows are bound to the given
 * ListView through a BiometricsAdapter with mmol/L units and a listener that ignores reference and
 * delete actions.
 */
package app.meal;

import android.widget.ListView;

import app.choice.BiometricsAdapter;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public final class BiometricsHistoryCallback extends ArgumentCallback {

    public final PotassiumHistoryFragment fragment;
    public final ListView listView;

    public BiometricsHistoryCallback(PotassiumHistoryFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void done(Object data) {
        APIResponses.BiometricsHistory biometrics = (APIResponses.BiometricsHistory) data;
        ArrayList<APIResponses.FollowUpElement> items = new ArrayList<>();
        // A null response or null history still reaches the adapter step below, so the list is
        // bound to an empty adapter and the old one is replaced.
        if (biometrics != null && biometrics.history != null) {
            for (APIResponses.BiometricsHistoryElement h : biometrics.history) {
                APIResponses.FollowUpElement item = new APIResponses.FollowUpElement();
                item.weight = String.valueOf(h.value);
                // Parse UTC timestamp properly
                try {
                    // The pattern treats T and Z as literal characters. Setting the zone to UTC
                    // makes the parsed Date the instant in UTC rather than in the device zone.
                    DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    item.date = utcFormat.parse(h.timestamp);
                } catch (ParseException e) {
                    Timber.e(e, "Error al parsear fecha");
                    // A timestamp that does not parse keeps its row, with a null date, instead of
                    // dropping it.
                    item.date = null;
                }
                // Inserting at index 0 reverses the order: history [a, b, c] yields rows [c, b,
                // a].
                items.add(0, item);
            }
        }
        BiometricsAdapter adapter = new BiometricsAdapter(fragment.getActivity(), items, "mmol/L", Boolean.FALSE, new NoOpFollowUpListener());
        listView.setAdapter(adapter);
    }
}
