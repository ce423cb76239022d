/*
 * Holds a plan row view plus four public view fields that the constructor leaves null, so whoever
 * creates it must look them up and assign them.
 */
package app.selnelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DietPlanViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView picture;
    public TextView secondaryColorView;
    public ImageView primaryColorView;

    public DietPlanViewHolder(View view) {
        super(view);

    }
}
