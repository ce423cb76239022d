/*
 * Holds a program's view with public slots for its title and nested plan list, which stay null
 * until assigned.
 */
package app.selnelia;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgramViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView planList;

    public ProgramViewHolder(View itemView) {
        super(itemView);
    }
}
