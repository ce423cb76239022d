/*
 * Holds one answer row's title, checkbox and free-text field, together with the adapter that
 * created it and the answer last bound or tapped. The constructor wires the row view to an
 * AnswerClickListener of kind 0, the checkbox to one of kind 1, and the free-text field to an
 * AnswerTextWatcher. Every row therefore responds to taps from the moment it is created.
 */
package app.survey.questions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.recipes.ui.AnswerTextWatcher;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;


public final class AnswerViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final EditText freeTextView;

    public final AnswerAdapter adapter;

    public final CheckBox checkBox;
    /**
     * Set on bind, and again on each tap from the adapter's list at the row's current position.
     */
    public NutritionalAnswer selectedAnswer;

    public AnswerViewHolder(AnswerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.checkBox = view.findViewById(R.id.checkBox);
        this.titleView = view.findViewById(2131297584);
        this.freeTextView = view.findViewById(R.id.freeTextView);

        this.checkBox.animate();
        view.setOnClickListener(new AnswerClickListener(this, 0));
        this.freeTextView.addTextChangedListener(new AnswerTextWatcher(this, 6));
        this.checkBox.setOnClickListener(new AnswerClickListener(this, 1));
    }
}
