/*
 * RecyclerView holder with title, subtitle and image fields. The constructor leaves all three
 * null, so the code that creates it must assign them before binding.
 */
package app.recipes.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class RecipeCardViewHolder extends ViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;

    public RecipeCardViewHolder(View itemView) {
        super(itemView);
    }
}
