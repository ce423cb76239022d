/*
 * Shows a question's answers as rows, each with a title line, a checkbox and a free-text field.
 * The owning fragment fills the public fields (answers, question, boundHolders, selectedAnswers,
 * multiAnswer, selectionCallback) before attaching the adapter. boundHolders and selectedAnswers
 * must be non-null lists, because onBindViewHolder reads them without a check. RecyclerView calls
 * onAttachedToRecyclerView before it creates holders, and that call stores the layout manager
 * whose width onCreateViewHolder reads. Holder creation stores the context that binding later
 * needs for the textarea background.
 */
package app.survey.questions;

import android.content.Context;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.billing.MultiCallback;
import compat.ActivityCompatDrawable;
import app.recipes.ui.AnswerTextWatcher;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import util.UserIdProvider;

public final class AnswerAdapter2 extends RecyclerView.Adapter {
    /**
     * Rows in display order; binding indexes this list directly by position.
     */
    public List answers;

    public RecyclerView recyclerView;

    public MultiCallback selectionCallback;

    /**
     * Read on every bind, where the selected flag of each of its items is rewritten.
     */
    public ArrayList selectedAnswers;

    /**
     * Every holder bound at least once; membership decides whether a bind is that holder's first.
     */
    public ArrayList boundHolders;

    public Boolean multiAnswer;

    /**
     * Width of the layout manager, refreshed each time a holder is created.
     */
    public int recyclerWidth;

    public Context context;

    public NutritionalQuestion question;

    public RecyclerView.LayoutManager layoutManager;

    public AnswerAdapter2() {
        super();
    }

    @Override
    public int getItemCount() {
        Integer count;
        // A null list counts as zero rows, so the adapter can be attached before answers is set.
        if (this.answers != null) {
            count = this.answers.size();
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Captured here because onCreateViewHolder calls layoutManager.getWidth(); the recycler
        // must already have a layout manager when the adapter is set, or this stays null.
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnswerViewHolder2 currentHolder = (AnswerViewHolder2) holder;

        ArrayList selectedAnswer = this.selectedAnswers;
        View itemView = currentHolder.itemView;
        CompoundButton checkbox = currentHolder.checkBox;
        EditText userEditText = currentHolder.freeTextInput;
        // Refreshed on every bind because a recycled row can now show a different position than
        // before.
        itemView.setTag(position);
        // A holder is added on its first bind only; rebinds of recycled holders are not added again.
        boolean firstBind = !this.boundHolders.contains(currentHolder);
        if (firstBind) {
            this.boundHolders.add(currentHolder);
        }

        NutritionalAnswer answer = (NutritionalAnswer) this.answers.get(position);

        // The row shows the title alone, or the title and text joined by " - " when text is
        // non-empty; for example, title Eggs with text boiled shows Eggs - boiled.
        String displayText = answer.getTitle();
        if(answer.getText() != null && !answer.getText().isEmpty())
            displayText += " - " + answer.getText();

        currentHolder.answerText.setText(displayText);

        // The free-text field is set up only when a type is given that is neither empty nor
        // "none"; the two branches below differ only in the hint.
        if (answer.getFreeTextType() != null && !answer.getFreeTextType().isEmpty() && !answer.getFreeTextType().equals("none")) {
            if(answer.getFreeTextPlaceHolder() != null){
                userEditText.setHint(answer.getFreeTextPlaceHolder());
                // A textarea gets the rounded background, 8 px padding on each side, a minimum
                // height of 160 px and 14 sp text.
                if(answer.getFreeTextType().equals("textarea")){
                    userEditText.setBackground( ActivityCompatDrawable.getDrawable(context, R.drawable.rounded_drawable_edittext));
                    userEditText.setPadding(8,8,8,8);
                    userEditText.setMinHeight(160);
                    userEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }
            }
            else if (answer.getFreeTextPlaceHolder() == null){
                // Without a placeholder, the hint is four spaces.
                userEditText.setHint("    ");
                if(answer.getFreeTextType().equals("textarea")){
                    userEditText.setBackground( ActivityCompatDrawable.getDrawable(context, R.drawable.rounded_drawable_edittext));
                    userEditText.setPadding(8,8,8,8);
                    userEditText.setMinHeight(160);
                    userEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }
            }
        }

        if (!selectedAnswer.isEmpty()) {
            Iterator iterator = selectedAnswer.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                NutritionalAnswer selectedAnswerItem = (NutritionalAnswer) element;
                if (selectedAnswerItem.getTitle().equals(selectedAnswerItem.getTitle())) {
                    selectedAnswerItem.setSelected(true);
                } else {
                    selectedAnswerItem.setSelected(false);
                }
            }
        }

        // The checkbox mirrors the answer's own selected flag; a null checkbox is skipped.
        if (answers.get(position) != null && checkbox != null) {
            if (((NutritionalAnswer) this.answers.get(position)).getSelected()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }

        // The watcher is added on the holder's first bind only, so the field keeps a single watcher.
        if (firstBind) {
            TextWatcher textWatcher = new AnswerTextWatcher(this, 8);

            userEditText.addTextChangedListener(textWatcher);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for the textarea drawable in onBindViewHolder, which runs
        // only after a holder has been created.
        View view =  UserIdProvider.inflate(parent, R.layout.item_answer_with_text, parent, false);
        this.context = parent.getContext();
        // layoutManager comes from onAttachedToRecyclerView, so this relies on that call having
        // happened first.
        int width = layoutManager.getWidth();
        this.recyclerWidth = width;

        return new AnswerViewHolder2(this, view);
    }

    /** Redraws the rows after answers was replaced or its selection changed. */
    public void notifyAnswersChanged() {
        notifyDataSetChanged();
    }


}
