/*
 * Holds one ingredient row's name, details and check views; ShopListAdapter fills these fields
 * after inflation and rebinds them per item.
 */
package app.shoplist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;


public final class IngredientHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE_ITEM = 0;

    public TextView nameView;
    public TextView detailsView;
    public ImageView checkView;

    public IngredientHolder(View itemView) {
        super(itemView);
    }
}
