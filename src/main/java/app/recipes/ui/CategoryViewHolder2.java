/*
 * Holds the views of one category row; CategoryAdapter looks them up once when the row is created
 * and reads them on every bind.
 */
package app.recipes.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CategoryViewHolder2 extends ViewHolder
{
    public TextView moreButton;
    public TextView titleView;
    public RecyclerView recipesList;
    public ProgressBar progressBar;

    public CategoryViewHolder2(View view)
    {
        super(view);
    }
}
