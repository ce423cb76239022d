/*
 * RecyclerView holder with a single title view, which the constructor leaves null for the creating
 * code to assign.
 */
package app.recipes.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SectionTitleViewHolder extends ViewHolder {

    public TextView titleView;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);
    }
}
