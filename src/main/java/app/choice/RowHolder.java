/*
 * Holds the section, icon, title and subtitle views of one list_item_row, found once when the row
 * is created.
 */
package app.choice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;

/** A list_item_row row: an optional section title and icon, a title and a subtitle. */
public final class RowHolder extends RecyclerView.ViewHolder {
    public final TextView sectionView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public RowHolder(View view) {
        super(view);
        sectionView = view.findViewById(R.id.row_section);
        iconView = view.findViewById(R.id.row_icon);
        titleView = view.findViewById(R.id.row_title);
        subtitleView = view.findViewById(R.id.row_subtitle);
    }

    public static RowHolder create(ViewGroup parent) {
        // The row is inflated with the parent for its layout params but is not attached, because
        // RecyclerView adds the row itself.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_row, parent, false));
    }
}
