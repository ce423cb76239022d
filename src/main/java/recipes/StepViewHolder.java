package recipes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * One preparation step of a recipe: its text, its number and the dot of an unnumbered step. The
 * adapter that inflates the row assigns the views.
 */
public final class StepViewHolder extends ViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;

    public StepViewHolder(View itemView) {
        super(itemView);
    }
}
