/*
 * Shows the program's guides and challenges in one list, using one row layout whose root is a
 * TextView. onBindViewHolder picks the text, the style and the click action by the item's runtime
 * type. The list is held as given, so notifyChanged must be called after it changes.
 */
package app.program;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.program.Challenge;
import com.pelrolor.nootric.api.model.program.Guide;

import java.util.List;

import app.callbacks.ActionClickListener;

/**
 * The rows of the program content screen: a guide (its slug as title, bold while unread) or a
 * challenge (its number and status). A tap opens its web page (ActionClickListener 15 and 16).
 */
public final class ProgramContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to format the challenge row's string resource.
     */
    public final Activity activity;
    /**
     * Mixed list: any item that is not a Guide is cast to Challenge when bound, so no other type
     * may be added.
     */
    public final List items;

    public ProgramContentAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Rebinds every row. The list is shared with the caller and not copied, so this is how its
     * changes reach the screen.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_program, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row is the
        // TextView itself, so nothing else is looked up.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on the root of list_item_program being a TextView.
        TextView row = (TextView) holder.itemView;
        Object item = items.get(position);
        if (item instanceof Guide) {
            Guide guide = (Guide) item;
            // Hyphens become spaces, so "healthy-breakfast" shows as "healthy breakfast".
            row.setText(guide.slug.replace('-', ' '));
            // readed 0 is bold; any other value is normal weight.
            row.setTypeface(null, guide.readed == 0 ? Typeface.BOLD : Typeface.NORMAL);
            // Rows are recycled, so the listener is replaced on each bind to point at this
            // position's item.
            row.setOnClickListener(new ActionClickListener(15, this, guide));
        } else {
            Challenge challenge = (Challenge) item;
            // The challenge's id and status fill the placeholders of program_challenge_row.
            row.setText(activity.getString(R.string.program_challenge_row, challenge.id, challenge.status));
            row.setOnClickListener(new ActionClickListener(16, this, challenge));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
