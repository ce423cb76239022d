/*
 * Adapter for a list that shows a single program row. It inflates list_item_program into an
 * ItemViewHolder and binds no data to it.
 */
package app.selnelia;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;

import util.UserIdProvider;

public final class ProgramAdapter extends RecyclerView.Adapter {
    @Override
    public final int getItemCount() {
        // A fixed count of one, whatever data exists elsewhere.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast but nothing is bound, so the row shows the layout as inflated.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to RecyclerView, which requires
        // it.
        View view = UserIdProvider.inflate(parent, R.layout.list_item_program, parent, false);
        return new ItemViewHolder(view);
    }
}
