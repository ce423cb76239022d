package handlers;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A callback whose job is picked by kind; owner (also read as activity) is what it acts on.
 * Kind 27: the list-update callback of a list differ, passing each change on to the owner, a
 * RecyclerView adapter.
 */
public final class ActionHandler implements ListUpdateCallback {
    public final int kind;
    public final Object owner;
    public final Object activity;

    public ActionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = owner;
    }

    @Override
    public void onInserted(int position, int count) {
        ((RecyclerView.Adapter) owner).notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        ((RecyclerView.Adapter) owner).notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        ((RecyclerView.Adapter) owner).notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object payload) {
        ((RecyclerView.Adapter) owner).notifyItemRangeChanged(position, count, payload);
    }

    public void notifyInserted(int position, int count) {
        onInserted(position, count);
    }

    public void notifyRemoved(int position, int count) {
        onRemoved(position, count);
    }
}
