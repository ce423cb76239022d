/*
 * Handles taps on an answer row: kind 0 is attached to the whole row, and any other kind to the
 * row's checkbox. Both paths work on the adapter's shared state in the same order. They look up
 * the tapped answer, clear other selections in single-select mode, toggle this answer, add or
 * remove its follow-up question in SurveyState, show or hide the free-text field, and pass
 * selectedAnswers to the adapter's selectionListener. The checkbox path also hides every free-text
 * field when clearing, detaches any checked-change listener, and unchecks the box when the limit
 * blocks a selection.
 */
package app.survey.questions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ConfigDialogClickListener;
import app.survey.SurveyState;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;

import dialogs.AlertDialogBuilder;

import app.alerts.DialogParams;


public final class AnswerClickListener implements View.OnClickListener {
    /**
     * 0 for the row view and 1 for the checkbox, as AnswerViewHolder sets them; any value other
     * than 0 takes the checkbox path.
     */
    public final int kind;
    public final AnswerViewHolder holder;

    public AnswerClickListener(AnswerViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The clicked view is the row itself, so this finds that row's own checkbox.
                CheckBox btnCheckBox = view.findViewById(R.id.checkBox);
                EditText freeText = holder.freeTextView;
                AnswerAdapter adapter = holder.adapter;
                // The answer is taken from adapter.answers on every click, at the index holder.getBindingAdapterPosition()
                // gives now, not the one stored at bind time.
                holder.selectedAnswer = (NutritionalAnswer) adapter.answers.get(holder.getBindingAdapterPosition());

                //handle data and infos
                if (!adapter.multiSelect) {
                    // In single-select mode the list is emptied before the toggle. The size check
                    // below therefore sees 0, and the limit can only block a choice if
                    // maxSelections is 0 or less.
                    adapter.selectedAnswers.clear();
                    // holders includes rows that have scrolled off screen. Every listed answer
                    // holder is unchecked, the tapped one too; the tapped box is checked again
                    // below only if its answer ends up selected.
                    for (Object next : adapter.holders) {
                        RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) next;
                        if (item instanceof AnswerViewHolder) {
                            AnswerViewHolder vh = (AnswerViewHolder) item;
                            vh.checkBox.setChecked(false);
                            vh.checkBox.jumpDrawablesToCurrentState();

                            // Rows whose position is -1 are skipped. The clicked row keeps its selected
                            // flag, so the toggle test below still sees its earlier state.
                            if (item.getBindingAdapterPosition() != -1 && holder.getBindingAdapterPosition() != item.getBindingAdapterPosition()) {
                                ((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).setSelected(false);
                                if (((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).getExtraQuestion() != null) {
                                    SurveyState.removeQuestion(((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).getExtraQuestion());
                                }
                            }
                        }
                    }
                }

                // Toggle test: an unselected answer is added and a selected one removed. In
                // single-select with A selected, tapping B clears A's flag and follow-up, then
                // adds B, so selectedAnswers is [B]. Tapping B again empties the list first, finds
                // B still flagged, and removes it, leaving nothing selected.
                if (!holder.selectedAnswer.getSelected()) {
                    if (adapter.maxSelections != null) {
                        // With maxSelections 3 and three answers already chosen, size 3 is not
                        // below 3, so the alert is shown and nothing is added.
                        if (adapter.selectedAnswers.size() < adapter.maxSelections) {
                            // A follow-up question is inserted after the current one only when it
                            // has an answer list, while the deselect path removes it whenever it
                            // is non-null.
                            if (holder.selectedAnswer.getExtraQuestion() != null
                                    && holder.selectedAnswer.getExtraQuestion().getAnswers() != null
                            ) {
                                SurveyState.insertQuestionAfterCurrent(holder.selectedAnswer.getExtraQuestion());
                            }

                            adapter.selectedAnswers.add(holder.selectedAnswer);
                            holder.selectedAnswer.setSelected(true);
                            btnCheckBox.setChecked(true);
                            btnCheckBox.jumpDrawablesToCurrentState();
                        } else {
                            AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
                            DialogParams params = (DialogParams) builder.params;
                            builder.setTitle(R.string.limit_answer_title);
                            // The limit goes into the message as text, through the string
                            // resource's format argument.
                            params.message = adapter.context.getString(R.string.limit_answer_description, adapter.maxSelections.toString());
                            builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                            params.iconId = android.R.drawable.ic_dialog_alert;
                            builder.show();
                        }
                    } else {
                        if (holder.selectedAnswer.getExtraQuestion() != null && holder.selectedAnswer.getExtraQuestion().getAnswers() != null) {
                            SurveyState.insertQuestionAfterCurrent(holder.selectedAnswer.getExtraQuestion());
                        }

                        btnCheckBox.setChecked(true);
                        btnCheckBox.jumpDrawablesToCurrentState();
                        holder.selectedAnswer.setSelected(true);
                        adapter.selectedAnswers.add(holder.selectedAnswer);
                    }

                    //handle free text views
                    if (freeText.getHint() != null && !freeText.getHint().toString().isEmpty()) {
                        freeText.setVisibility(View.VISIBLE);
                    } else if (!adapter.multiSelect && adapter.freeTextHolder != null && adapter.freeTextHolder.freeTextView.getVisibility() == View.VISIBLE) {
                        adapter.freeTextHolder.freeTextView.setVisibility(View.GONE);
                    }
                } else {
                    // Deselect path: the follow-up question is removed before the checkbox, flag
                    // and list are updated.
                    if (holder.selectedAnswer.getExtraQuestion() != null) {
                        SurveyState.removeQuestion(holder.selectedAnswer.getExtraQuestion());
                    }

                    //handle data and infos
                    btnCheckBox.setChecked(false);
                    btnCheckBox.jumpDrawablesToCurrentState();
                    holder.selectedAnswer.setSelected(false);
                    adapter.selectedAnswers.remove(holder.selectedAnswer);

                    //handle free text views
                    if (freeText.getHint() != null && !freeText.getHint().toString().isEmpty()) {
                        freeText.setVisibility(View.GONE);
                    }
                }

                //notify the listener of the new selection
                adapter.selectionListener.updateItems(adapter.selectedAnswers);
                break;
            }
            // Checkbox path. CompoundButton toggles its own checked state before this listener
            // runs, so the explicit setChecked calls here replace the tap's toggle with the
            // model's result.
            default: {
                EditText freeText = holder.freeTextView;
                CheckBox btnCheckBox = holder.checkBox;
                AnswerAdapter adapter = holder.adapter;
                holder.selectedAnswer = (NutritionalAnswer) adapter.answers.get(holder.getBindingAdapterPosition());

                if (!adapter.multiSelect) {
                    adapter.selectedAnswers.clear();

                    for (Object next : adapter.holders) {
                        RecyclerView.ViewHolder item = (RecyclerView.ViewHolder) next;
                        if (item instanceof AnswerViewHolder) {
                            AnswerViewHolder vh = (AnswerViewHolder) item;
                            vh.checkBox.setChecked(false);
                            vh.checkBox.jumpDrawablesToCurrentState();
                            // Unlike the row path, clearing in single-select also hides every
                            // listed row's free-text field. The tapped row's field is shown again
                            // below if it has a hint.
                            vh.freeTextView.setVisibility(View.GONE);

                            if (item.getBindingAdapterPosition() != -1 && holder.getBindingAdapterPosition() != item.getBindingAdapterPosition()) {
                                ((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).setSelected(false);
                                if (((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).getExtraQuestion() != null) {
                                    SurveyState.removeQuestion(((NutritionalAnswer) adapter.answers.get(item.getBindingAdapterPosition())).getExtraQuestion());
                                }
                            }
                        }
                    }
                }

                if (!holder.selectedAnswer.getSelected()) {
                    if (adapter.maxSelections != null) {
                        if (adapter.selectedAnswers.size() < adapter.maxSelections) {
                            if (holder.selectedAnswer.getExtraQuestion() != null && holder.selectedAnswer.getExtraQuestion().getAnswers() != null) {
                                SurveyState.insertQuestionAfterCurrent(holder.selectedAnswer.getExtraQuestion());
                            }
                            // The checked-change listener is detached first, so setting the state
                            // here triggers no callback.
                            btnCheckBox.setOnCheckedChangeListener(null);
                            btnCheckBox.setChecked(true);
                            btnCheckBox.jumpDrawablesToCurrentState();
                            holder.selectedAnswer.setSelected(true);
                            adapter.selectedAnswers.add(holder.selectedAnswer);
                        } else {
                            // The tap has already checked the box, so it is unchecked again
                            // because the limit blocks this selection.
                            btnCheckBox.setChecked(false);
                            btnCheckBox.jumpDrawablesToCurrentState();
                            AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
                            DialogParams params = (DialogParams) builder.params;
                            builder.setTitle(R.string.limit_answer_title);
                            params.message = adapter.context.getString(R.string.limit_answer_description, adapter.maxSelections.toString());
                            builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                            params.iconId = android.R.drawable.ic_dialog_alert;
                            builder.show();
                        }
                    } else {
                        if (holder.selectedAnswer.getExtraQuestion() != null && holder.selectedAnswer.getExtraQuestion().getAnswers() != null) {
                            SurveyState.insertQuestionAfterCurrent(holder.selectedAnswer.getExtraQuestion());
                        }
                        btnCheckBox.setChecked(true);
                        btnCheckBox.jumpDrawablesToCurrentState();
                        holder.selectedAnswer.setSelected(true);
                        adapter.selectedAnswers.add(holder.selectedAnswer);
                    }

                    if (freeText.getHint() != null && !freeText.getHint().toString().isEmpty()) {
                        freeText.setVisibility(View.VISIBLE);
                    } else if (freeText.getHint() != null && adapter.freeTextHolder.freeTextView.getVisibility() == View.VISIBLE) {
                        adapter.freeTextHolder.freeTextView.setVisibility(View.GONE);
                    }
                } else {

                    if (holder.selectedAnswer.getExtraQuestion() != null) {
                        SurveyState.removeQuestion(holder.selectedAnswer.getExtraQuestion());
                    }
                    btnCheckBox.setOnCheckedChangeListener(null);
                    btnCheckBox.setChecked(false);
                    btnCheckBox.jumpDrawablesToCurrentState();
                    holder.selectedAnswer.setSelected(false);
                    adapter.selectedAnswers.remove(holder.selectedAnswer);

                    if (freeText.getHint() != null && !freeText.getHint().toString().isEmpty()) {
                        freeText.setVisibility(View.GONE);
                    }
                }
                // As in the row path, the adapter's own list is passed on after every tap, even
                // when the limit alert left it unchanged.
                adapter.selectionListener.updateItems(adapter.selectedAnswers);
            }
        }
    }
}
