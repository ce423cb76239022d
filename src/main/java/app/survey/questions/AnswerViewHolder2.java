/*
 * Holds one answer row's title text, checkbox and free-text field, looked up once from the row
 * view, and attaches a click listener to the whole row.
 */
package app.survey.questions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrolor.nootric.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class AnswerViewHolder2 extends ViewHolder {
    public final AnswerAdapter2 adapter;

    public final TextView answerText;

    public final CheckBox checkBox;

    public final EditText freeTextInput;

    public AnswerViewHolder2(final AnswerAdapter2 adapter, View view) {
        super(view);
        this.adapter = adapter;
        checkBox = view.findViewById(R.id.checkbox);
        answerText = view.findViewById(R.id.answer_details);
        freeTextInput = view.findViewById(R.id.free_text_input);
        // The listener is given this holder, whose public fields lead to the adapter and the row's
        // views.
        view.setOnClickListener(new com.google.android.material.datepicker.SharedClickListener(this, 9));
    }
}
