/*
 * Fills each measurement row from its FollowUpElement and reuses recycled rows. The constructor
 * fixes the unit and the edit mode for every row. getView sets every one of a row's views on each
 * call, so nothing is left over from the element the row showed before.
 */
package app.choice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.text.DateFormat;
import java.util.List;

import app.callbacks.ActionClickListener;
import config.AppConfig;

/**
 * Rows of measurements (weights, potassium): date, value and unit, the reference mark, and on an
 * editable list the menu (ActionClickListener 13) that marks or deletes through the listener.
 */
public final class BiometricsAdapter extends ArrayAdapter<APIResponses.FollowUpElement> {
    public static final int DEFAULT_VALUE = 0;
    public final String unit;
    public final boolean editable;
    public final FollowUpListener listener;

    /** unit null stands for the user's weight unit. */
    public BiometricsAdapter(FragmentActivity activity, List items, String unit, Boolean editable, FollowUpListener listener) {
        // Resource 0 is passed because getView inflates item_biometric itself and never uses the
        // superclass's row.
        super(activity, 0, items);
        this.unit = unit != null ? unit : AppConfig.getInstance().getUnitLabel();
        // Boolean.TRUE.equals turns a null editable into false instead of failing on unboxing.
        this.editable = Boolean.TRUE.equals(editable);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_biometric, parent, false);
        }
        APIResponses.FollowUpElement element = getItem(position);
        ((TextView) view.findViewById(R.id.biometric_date)).setText(element.date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(element.date));
        ((TextView) view.findViewById(R.id.biometric_value)).setText(element.weight + " " + unit);
        // The null check comes first, so a missing flag counts as not reference and is never
        // unboxed; only the value 1 marks the row.
        boolean reference = element.reference != null && element.reference == 1;
        view.findViewById(R.id.biometric_reference).setVisibility(reference ? View.VISIBLE : View.GONE);
        View menu = view.findViewById(R.id.biometric_menu);
        menu.setVisibility(editable ? View.VISIBLE : View.GONE);
        // When the list is not editable the listener is cleared, so the hidden menu has no action.
        menu.setOnClickListener(editable ? new ActionClickListener(13, this, element) : null);
        return view;
    }
}
