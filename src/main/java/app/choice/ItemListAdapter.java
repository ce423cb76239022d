/*
 * Shows string codes paired with label resource ids in the platform's one-line list rows.
 */
package app.choice;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of (code, label resource) pairs, each showing its label. */
public final class ItemListAdapter extends ArrayAdapter<Pair<String, Integer>> {
    public ItemListAdapter(Context context, ArrayList<Pair<String, Integer>> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills the row with the pair's toString text. The next line replaces it
        // with the label resource, which is the pair's second value.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).second);
        return row;
    }
}
