/*
 * Holds an icon and a title view for one row; both fields stay null until the adapter that creates
 * the holder sets them.
 */
package app.recipes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TextImageViewHolder extends ViewHolder
{
    public ImageView iconView;
    public TextView titleView;

    public TextImageViewHolder(View view)
    {
        super(view);
    }
}
