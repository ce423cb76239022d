/*
 * Binds each file row from its FileElement and reuses recycled rows, setting the name, the date
 * and the menu on every bind. The menu's ActionClickListener gets this adapter and the row's
 * element, so the delete knows which file it acts on and which list holds it.
 */
package app.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.text.DateFormat;
import java.util.List;

import app.callbacks.ActionClickListener;
import app.meal.FileListHolder;

/** Rows of the user's files: name, date and the menu (ActionClickListener 12) that deletes. */
public final class FileListAdapter extends ArrayAdapter<APIResponses.FileElement> {
    public static final int DEFAULT_VALUE = 0;
    /** The list and the load it came from, for the delete. */
    public final FileListHolder holder;

    public FileListAdapter(Context context, List items, FileListHolder holder) {
        // Resource 0 is passed because getView inflates item_file itself.
        super(context, 0, items);
        this.holder = holder;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_file, parent, false);
        }
        APIResponses.FileElement element = getItem(position);
        ((TextView) view.findViewById(R.id.file_name)).setText(element.filename);
        ((TextView) view.findViewById(R.id.file_date)).setText(element.date == null ? "" : DateFormat.getDateInstance().format(element.date));
        // A new listener is made on each bind, because a recycled row must act on its current
        // element and not on the one it was first inflated for.
        view.findViewById(R.id.file_menu).setOnClickListener(new ActionClickListener(12, this, element));
        return view;
    }
}
