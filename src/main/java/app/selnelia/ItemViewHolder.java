/*
 * Wraps an inflated list item view for a RecyclerView and adds no view references of its own.
 */
package app.selnelia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
