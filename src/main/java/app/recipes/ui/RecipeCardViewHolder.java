package app.recipes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.ListViewHolder;

/**
 * The views are not set by the constructor. The caller must assign them before binding.
 */
public final class RecipeCardViewHolder extends ListViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;

    public RecipeCardViewHolder(View itemView) {
        super(itemView);
    }
}
