package app.survey.questions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.billing.MultiCallback;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;

import java.util.ArrayList;

import r1.o1_2;
import r1.q0_2;

/**
 * Shows category headers and answers from one flat list. Bound holders are collected in holders so
 * that click handlers can uncheck every row in single-select mode.
 */
public final class AnswerAdapter extends q0_2 {
    public View headerView;
    public ArrayList answers;
    public Boolean multiSelect;
    public Context context;
    public Integer maxSelections;
    public AnswerViewHolder freeTextHolder;
    public MultiCallback selectionListener;
    public ArrayList holders;
    public ArrayList selectedAnswers;

    @Override
    public final int e(int position) {
        NutritionalAnswer answer = (NutritionalAnswer) this.answers.get(position);
        return answer.getTitle() != null
                && !answer.getTitle().isEmpty() ? position : 0;
    }

    @Override
    public final void j(o1_2 holder, int position) {
        NutritionalAnswer answer = (NutritionalAnswer) this.answers.get(position);
        // Every bind appends without removing anything, so a reused holder can be listed more than
        // once.
        this.holders.add(holder);

        if (answer.getTitle() != null && !answer.getTitle().isEmpty()) {
            AnswerViewHolder ah = (AnswerViewHolder) holder;
            // A free-text type of null, empty or "none" means no field. "textarea" also gets a
            // background, 8 px padding and a 160 px minimum height.
            if (answer.getFreeTextType() != null && !answer.getFreeTextType().isEmpty() && !answer.getFreeTextType().equals("none")) {
                ah.freeTextView.setHint(answer.getFreeTextPlaceHolder());


                if (answer.getFreeTextType().equals("textarea")) {
                    ah.freeTextView.setBackground(a0.h.getDrawable(this.context, R.drawable.edit_text_background));
                    ah.freeTextView.setPadding(8, 8, 8, 8);
                    ah.freeTextView.setMinHeight(160);
                }
                this.freeTextHolder = ah;
            }
            CheckBox btnCheckBox = ah.checkBox;
            ah.selectedAnswer = answer;
            ah.titleView.setText(answer.getTitle());

            AnswerAdapter answerAdapter = ah.adapter;
            // Restores the check mark for answers already in selectedAnswers.
            if (answerAdapter.selectedAnswers.contains(answer)) {
                btnCheckBox.setChecked(true);
                btnCheckBox.jumpDrawablesToCurrentState();
            }

            if (answer.getFreeTextType() == null || answer.getFreeTextType().equals("none")) {
                return;
            }

            ah.adapter.freeTextHolder = ah;
        } else {
            CategoryViewHolder cvh = (CategoryViewHolder) holder;
            AnswerAdapter adapter = cvh.adapter;
            ImageView imageView = cvh.iconView;

            if (answer.getCategoryKey() == null || answer.getCategoryKey().isEmpty()) {
                return;
            } else {
                // Category keys other than the four listed leave icon at -1, which matches no
                // case, so the header image is not set.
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
                        imageView.setImageDrawable(a0.h.getDrawable(adapter.context, R.drawable.ic_category_digestion));
                        break;
                    }
                    case R.drawable.ic_category_heart: {
                        imageView.setImageDrawable(a0.h.getDrawable(adapter.context, R.drawable.ic_category_heart));
                        break;
                    }
                    case R.drawable.ic_category_brain: {
                        imageView.setImageDrawable(a0.h.getDrawable(adapter.context, R.drawable.ic_category_brain));
                        break;
                    }
                    case R.drawable.ic_female_woman: {
                        imageView.setImageDrawable(a0.h.getDrawable(adapter.context, R.drawable.ic_female_woman));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final int c() {
        return this.answers.size();
    }


    @Override
    public final o1_2 k(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call and headerView is overwritten each time; each
        // holder uses only one of them.
        View view = i0.a_2.c(parent, R.layout.layout_multi_choice, parent, false);
        this.headerView = i0.a_2.c(parent, R.layout.layout_subtitle, parent, false);
        this.context = parent.getContext();
        o1_2 viewHolder;
        if (viewType == 0) {
            viewHolder = new CategoryViewHolder(this, this.headerView);
        } else {
            viewHolder = new AnswerViewHolder(this, view);
        }
        return viewHolder;
    }

}
