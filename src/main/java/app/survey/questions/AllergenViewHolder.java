package app.survey.questions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Views are assigned by AllergenAdapter.k after construction, not here.
 */
public final class AllergenViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public ImageView selectedIconView;
    public TextView labelView;

    public AllergenViewHolder(View view) {
        super(view);
    }

    /** The row's answer index, or -1 while the row is bound to none. */
    public int bindingPosition() {
        return getBindingAdapterPosition();
    }
}
