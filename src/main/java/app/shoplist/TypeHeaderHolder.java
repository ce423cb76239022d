/*
 * Holds the title view of a group header row; ShopListAdapter fills label after inflation and
 * binds into it.
 */
package app.shoplist;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;


public final class TypeHeaderHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE_HEADER = 0;
    public TextView label;

    public TypeHeaderHolder(View itemView) {
        super(itemView);
    }
}
