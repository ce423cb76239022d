package app.choice;

import android.view.MotionEvent;
import android.view.View;

import app.model.ChoiceItem;

/** A tap on a choice card makes its item the only selected one and tells the adapter's listener. */
public final class ChoiceTouchListener implements View.OnTouchListener {
    public final ChoiceAdapter adapter;
    public final ChoiceItem item;
    public final ChoiceViewHolder holder;

    public ChoiceTouchListener(ChoiceAdapter adapter, ChoiceItem item, ChoiceViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            adapter.clearSelection();
            item.selected = true;
            adapter.selectedIndex = holder.getAdapterPosition();
            adapter.notifyDataSetChanged();
            adapter.listener.onChoice(item);
        }
        return true;
    }
}
