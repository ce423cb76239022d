/*
 * Builds the fixed list of three onboarding goals once, in a single shared instance. Each entry
 * pairs a title and detail string with an unchecked and a checked icon and a stored value.
 */
package catalog;

import com.pelrolor.nootric.R;

import java.util.ArrayList;

import app.model.ChoiceItem;

/** The goals a user can pick at the onboarding, with the values stored for them. */
public final class ObjectiveCatalog {
    public static final ObjectiveCatalog instance = new ObjectiveCatalog();
    public final ArrayList<ChoiceItem> items = new ArrayList<>();

    private ObjectiveCatalog() {
        // List order sets the display order. The last argument is the value kept for each goal: 1
        // lose, 2 keep, 3 gain.
        items.add(new ChoiceItem(R.string.objective_lose_weight, R.string.objective_lose_weight_detail, R.drawable.ic_check_off, R.drawable.ic_check_on, 1));
        items.add(new ChoiceItem(R.string.objective_keep_weight, R.string.objective_keep_weight_detail, R.drawable.ic_check_off, R.drawable.ic_check_on, 2));
        items.add(new ChoiceItem(R.string.objective_gain_weight, R.string.objective_gain_weight_detail, R.drawable.ic_check_off, R.drawable.ic_check_on, 3));
    }
}
