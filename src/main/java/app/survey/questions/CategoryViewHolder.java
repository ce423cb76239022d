/*
 * Holds a category header row of AnswerAdapter. It keeps the adapter that made it and looks up the
 * icon view once, at construction, so each bind reuses it instead of searching the view tree.
 */
package app.survey.questions;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;

/** Header row of a category in AnswerAdapter: the category's icon. */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final AnswerAdapter adapter;
    public final ImageView iconView;

    public CategoryViewHolder(AnswerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = view.findViewById(R.id.subtitle_icon);
    }
}
