/*
 * Binds a list of choice rows to a RecyclerView, where each row shows a title, a subtitle and an
 * icon, and the card's look follows the item's own selected flag. Touches on each card go to a
 * ChoiceTouchListener built with this adapter, the item and its holder. Selection state lives in
 * the items rather than in the adapter. The owner therefore changes the flags and then calls
 * refresh, or another notify call, to redraw.
 */
package app.choice;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.NootricApplication;

import java.util.ArrayList;
import java.util.List;

import app.model.ChoiceItem;
import util.UserIdProvider;

public final class ChoiceAdapter extends RecyclerView.Adapter {
    /**
     * The list handed in by the owner is kept as the same object, so items the owner adds later
     * appear once the adapter is notified.
     */
    public final List items;
    public final ChoiceListener listener;
    public int pendingCount;
    public int selectedIndex;

    public ChoiceAdapter(ArrayList items, ChoiceListener listener) {
        // -1 lies outside every row position, since positions start at 0.
        this.selectedIndex = -1;
        this.pendingCount = 0;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder viewHolder = (ChoiceViewHolder)holder;
        ChoiceItem item = (ChoiceItem)this.items.get(position);
        TextView titleText = viewHolder.titleText;
        ImageView iconView = viewHolder.iconView;
        CardView card = viewHolder.cardView;
        titleText.setText(item.title);
        viewHolder.subtitleText.setText(item.subtitle);
        // Both branches set the icon and the background, so a reused holder never keeps the
        // previous row's look. -1 as an ARGB int is opaque white.
        if(item.selected) {
            iconView.setImageResource(item.selectedIconRes);
            card.setCardBackgroundColor(NootricApplication.instance.getResources().getColor(2131035133));
        }
        else {
            iconView.setImageResource(item.iconRes);
            card.setCardBackgroundColor(-1);
        }

        card.setOnTouchListener(new ChoiceTouchListener(this, item, viewHolder));
        // Any click listener left on a reused card is removed, so the row's input comes through
        // the touch listener set just above.
        card.setOnClickListener(null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(this, UserIdProvider.inflate(parent, 2131492920, parent, false));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ChoiceViewHolder viewHolder = (ChoiceViewHolder)holder;
    }

    /** Draws every row again, with the flags as they are now. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only the flags are reset here. The rows keep their old look until refresh or another notify
     * call redraws them.
     */
    public final void clearSelection() {
        for(Object item: this.items) {
            ((ChoiceItem)item).selected = false;
        }
    }
}
