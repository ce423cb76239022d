package app.recipes.ui;

import android.view.View;
import android.widget.TextView;

import app.widget.ListViewHolder;

/**
 * titleView is not set by the constructor. The caller must assign it before binding.
 */
public final class SectionTitleViewHolder extends ListViewHolder {

    public TextView titleView;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);
    }
}
