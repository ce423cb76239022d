/*
 * Holds a program row's view with public slots for four icons and a title. The constructor leaves
 * them null, so the binding code must assign them before use.
 */
package app.selnelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgramItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconFirst;
    public ImageView iconSecond;
    public ImageView iconThird;
    public ImageView iconFourth;
    public TextView title;

    public ProgramItemViewHolder(View itemView) {
        super(itemView);
    }
}
