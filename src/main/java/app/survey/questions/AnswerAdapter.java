/*
 * Feeds a mixed list of answers and category headers into a RecyclerView. Entries with a title
 * become AnswerViewHolder rows with a checkbox and optional free-text field, and entries without
 * one become CategoryViewHolder headers with a category icon. Bind reads selectedAnswers to
 * pre-check rows, and AnswerClickListener changes it through each holder's reference to this
 * adapter. holders collects every bound holder so a single-select tap can uncheck the others.
 * freeTextHolder points at the last bound row whose answer has a free-text type.
 */
package app.survey.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiCallback;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;

import java.util.ArrayList;


public final class AnswerAdapter extends RecyclerView.Adapter {
    public View headerView;
    public ArrayList answers;
    public Boolean multiSelect;
    public Context context;
    /**
     * Null means no limit. AnswerClickListener compares the current selection count against it
     * before adding an answer.
     */
    public Integer maxSelections;
    public AnswerViewHolder freeTextHolder;
    public MultiCallback selectionListener;
    public ArrayList holders;
    /**
     * Used by reference. The owning fragment may assign its own list here, and every tap passes
     * this same list to selectionListener.
     */
    public ArrayList selectedAnswers;

    @Override
    public final int getItemViewType(int position) {
        // A titled answer uses its own position as its view type, and an untitled one gets 0,
        // which onCreateViewHolder turns into a category header. Because each titled row has its
        // own type, RecyclerView only reuses an answer holder for that same position. For example,
        // positions 1 and 2 give types 1 and 2, while a header at 3 gives 0; a titled entry at
        // position 0 also yields 0.
        NutritionalAnswer answer = (NutritionalAnswer) this.answers.get(position);
        return answer.getTitle() != null
                && !answer.getTitle().isEmpty() ? position : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NutritionalAnswer answer = (NutritionalAnswer) this.answers.get(position);
        // Each holder is listed once, even when it is reused for another position.
        if (!this.holders.contains(holder)) {
            this.holders.add(holder);
        }

        if (answer.getTitle() != null && !answer.getTitle().isEmpty()) {
            AnswerViewHolder ah = (AnswerViewHolder) holder;
            // Free-text setup runs only for a non-empty type other than "none". The hint set here
            // is what AnswerClickListener later tests to decide whether to show the field.
            if (answer.getFreeTextType() != null && !answer.getFreeTextType().isEmpty() && !answer.getFreeTextType().equals("none")) {
                ah.freeTextView.setHint(answer.getFreeTextPlaceHolder());


                // A "textarea" type gets a bordered background, 8-pixel padding and a 160-pixel
                // minimum height; other types keep the layout defaults.
                if (answer.getFreeTextType().equals("textarea")) {
                    ah.freeTextView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.edit_text_background));
                    ah.freeTextView.setPadding(8, 8, 8, 8);
                    ah.freeTextView.setMinHeight(160);
                }
                this.freeTextHolder = ah;
            }
            CheckBox btnCheckBox = ah.checkBox;
            ah.selectedAnswer = answer;
            ah.titleView.setText(answer.getTitle());

            // ah.adapter is the adapter handed to the holder's constructor, which
            // onCreateViewHolder sets to this one.
            AnswerAdapter answerAdapter = ah.adapter;
            if (answerAdapter.selectedAnswers.contains(answer)) {
                btnCheckBox.setChecked(true);
                // Skips the check animation, so rebinding a selected row does not animate its box.
                btnCheckBox.jumpDrawablesToCurrentState();
            }

            // Null or "none" free-text types end the bind here. Any other type sets freeTextHolder
            // again through the holder's adapter reference.
            if (answer.getFreeTextType() == null || answer.getFreeTextType().equals("none")) {
                return;
            }

            ah.adapter.freeTextHolder = ah;
        } else {
            CategoryViewHolder cvh = (CategoryViewHolder) holder;
            AnswerAdapter adapter = cvh.adapter;
            ImageView imageView = cvh.iconView;

            // A header with no category key keeps the icon from its layout.
            if (answer.getCategoryKey() == null || answer.getCategoryKey().isEmpty()) {
                return;
            } else {
                // Key to resource id, then id to drawable. An unknown key leaves icon at -1, so no
                // branch runs and no drawable is set.
                int icon = -1;
                switch (answer.getCategoryKey()) {
                    case "heart":
                        icon = R.drawable.ic_category_heart;
                        break;
                    case "digestion":
                        icon = R.drawable.ic_category_digestion;
                        break;
                    case "brain":
                        icon = R.drawable.ic_category_brain;
                        break;
                    case "female":
                        icon = R.drawable.ic_female_woman;
                        break;
                }

                switch (icon) {
                    case R.drawable.ic_category_digestion: {
                        imageView.setImageDrawable(ContextCompat.getDrawable(adapter.context, R.drawable.ic_category_digestion));
                        break;
                    }
                    case R.drawable.ic_category_heart: {
                        imageView.setImageDrawable(ContextCompat.getDrawable(adapter.context, R.drawable.ic_category_heart));
                        break;
                    }
                    case R.drawable.ic_category_brain: {
                        imageView.setImageDrawable(ContextCompat.getDrawable(adapter.context, R.drawable.ic_category_brain));
                        break;
                    }
                    case R.drawable.ic_female_woman: {
                        imageView.setImageDrawable(ContextCompat.getDrawable(adapter.context, R.drawable.ic_female_woman));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.answers.size();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, whatever type is asked for. The header view is
        // kept in headerView and is used only when viewType is 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multi_choice, parent, false);
        this.headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subtitle, parent, false);
        // Bind and AnswerClickListener read context to load drawables and build dialogs, so it
        // must be set before any bind.
        this.context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = new CategoryViewHolder(this, this.headerView);
        } else {
            viewHolder = new AnswerViewHolder(this, view);
        }
        return viewHolder;
    }

}
