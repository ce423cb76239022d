/*
 * Holds the survey's shared state as one process-wide instance built when the class loads. That
 * state covers the loaded form, the question fragments and the pager that shows them, the answers
 * so far, and LiveData for loading flags and screen texts. Static helpers turn form questions into
 * fragments by answer type and build the request body from the answered questions. They also
 * insert or remove a page next to the current one, keeping the question list, the adapter's
 * fragments and the progress bar in step. The answered list is a static field kept apart from the
 * instance.
 */
package app.survey;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.pelrolor.nootric.api.APIBodies;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;
import com.pelrolor.nootric.surveys.SurveyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.survey.questions.CategorizedQuestionFragment;
import app.survey.questions.ChoiceQuestionFragment;
import app.survey.questions.FreeTextQuestion;
import app.survey.questions.ImagesCarouselQuestion;
import app.survey.questions.InfoQuestionFragment;
import app.survey.questions.ListQuestionFragment;
import app.survey.questions.TextQuestionFragment;

public final class SurveyState {
    public static final SurveyState INSTANCE;
    /**
     * Answered questions in answer order; buildSurvey sends them in this order, and removeQuestion
     * drops entries by key.
     */
    public static final ArrayList answeredQuestions;
    /**
     * Pages by position, matched index for index with the adapter's fragments by the insert and
     * remove helpers.
     */
    public ArrayList<QuestionFragment> questions; // fragments
    public SurveyActivity activity;
    public ViewPager viewPager;
    /**
     * Keys of answered questions. goToNextQuestion checks it to choose between replacing and
     * appending, and removeQuestion deletes from it.
     */
    public HashMap answersByKey;
    /**
     * Positions where extra questions were inserted, as recorded by insertQuestionAfterCurrent.
     */
    public ArrayList<Integer> answeredIndexes;
    public MutableLiveData loading, formLoaded, submitting;
    public MutableLiveData initialScreenText, initialScreenButton, finalScreenText, finalScreenButton, finalRedirectUrl;
    public APIResponses.NutritionalForm form;

    /**
     * Adds an extra question as the page right after the current one without moving the user. On
     * page 2 of [Q0, Q1, Q2, Q3], question X lands at 3, giving [Q0, Q1, Q2, X, Q3] with page 2
     * still shown and X next. An unknown answer type adds nothing. The pager, its adapter and
     * questions must already be set.
     */
    public static void insertQuestionAfterCurrent(NutritionalQuestion question) {
        SurveyState state = INSTANCE;
        QuestionFragment fragment = SurveyState.createQuestionFragment(question);
        if (fragment == null) {
            return;
        }
        int currentItem = state.viewPager.getCurrentItem();
        state.questions.add(currentItem + 1, fragment);
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) state.viewPager.getAdapter();
        state.answeredIndexes.add(currentItem + 1);
        adapter.fragments.add(currentItem + 1, fragment);
        SurveyActivity activity = adapter.activity;
        // The progress bar's maximum follows the page count, now one higher.
        activity.progressBar.setMax(adapter.fragments.size());
        adapter.notifyDataSetChanged();
        // notifyDataSetChanged rebuilds the pages, so the current item is set again, without
        // animation, to hold the user's place.
        state.viewPager.setCurrentItem(currentItem, false);
    }

    /**
     * Chooses the page class by answer type, matched exactly and case-sensitively, and gives the
     * page its question; only the searchable list page also gets the answer list. Any other type
     * is printed and yields null, which FormLoadCallback and insertQuestionAfterCurrent both skip.
     */
    public static QuestionFragment createQuestionFragment(NutritionalQuestion question) {
        String answerType = question.getAnswerType();

        switch (answerType) {
            case "searchable_list_text": {
                TextQuestionFragment fragment = new TextQuestionFragment();
                fragment.question = question;
                fragment.answers = question.getAnswers();
                return fragment;
            }
            case "no_answers": {
                InfoQuestionFragment fragment = new InfoQuestionFragment();
                fragment.answered = false;
                fragment.question = question;
                return fragment;
            }
            case "list_text": {
                ListQuestionFragment fragment = new ListQuestionFragment();
                fragment.answered = false;
                fragment.question = question;
                return fragment;
            }
            case "free_text": {
                FreeTextQuestion fragment = new FreeTextQuestion();
                fragment.question = question;
                return fragment;
            }
            case "images_carroussel": {
                ImagesCarouselQuestion fragment = new ImagesCarouselQuestion();
                fragment.answered = false;
                fragment.question = question;
                return fragment;
            }
            case "list_text_categories": {
                CategorizedQuestionFragment fragment = new CategorizedQuestionFragment();
                fragment.answered = false;
                fragment.question = question;
                return fragment;
            }
            case "images_mosaic": {
                ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
                fragment.answered = false;
                fragment.question = question;
                return fragment;
            }
            default:
                System.out.println("question:" + question);
                return null;
        }
    }

    /**
     * Turns the answered questions, in list order, into the request body, one question per entry
     * with its key. An entry with no selected answer still goes out with an empty list, and an
     * empty answered list gives a survey with no questions. For answers a (selected) and b (not),
     * only a's key and free text are sent.
     */
    public static APIBodies.Survey buildSurvey() {
        APIBodies.Survey responseSurvey = new APIBodies.Survey(new ArrayList<>());

        ArrayList answers = SurveyState.answeredQuestions;
        Iterator i = answers.iterator();

        while (i.hasNext()) {
            NutritionalQuestion question = (NutritionalQuestion) i.next();
            APIBodies.Question responseQuestion = new APIBodies.Question(
                    question.getQuestionKey(),
                    new ArrayList<>()
            );

            // only the selected answers are sent
            for (NutritionalAnswer questionAnswer : question.getAnswers()) {
                if (questionAnswer.getSelected()) {
                    APIBodies.Answer answer = new APIBodies.Answer(
                            questionAnswer.getAnswerKey(),
                            questionAnswer.getFreeText()
                    );
                    responseQuestion.answers.add(answer);
                }
            }

            responseSurvey.questions.add(responseQuestion);
        }
        return responseSurvey;
    }

    /**
     * Removes the page whose fragment has the question's key, together with every answered entry
     * and the answersByKey record for that key. A null question, or a key with no page, changes
     * nothing.
     */
    public static void removeQuestion(NutritionalQuestion question) {
        if (question != null) {
            SurveyState state = INSTANCE;
            ViewPager viewPager = state.viewPager;
            int currentItem = viewPager.getCurrentItem();
            QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPager.getAdapter();

            int pagerPos = -1;
            for (int i = 0; i < state.questions.size(); i++) {
                QuestionFragment fragment = state.questions.get(i);

                // Only the seven page classes below expose a question; any other fragment leaves s
                // null and never matches.
                String s = null;
                if (fragment instanceof ImagesCarouselQuestion) {
                    s = ((ImagesCarouselQuestion) fragment).question.getQuestionKey();
                } else if (fragment instanceof ChoiceQuestionFragment) {
                    s = ((ChoiceQuestionFragment) fragment).question.getQuestionKey();
                } else if (fragment instanceof TextQuestionFragment) {
                    s = ((TextQuestionFragment) fragment).question.getQuestionKey();
                } else if (fragment instanceof ListQuestionFragment) {
                    s = ((ListQuestionFragment) fragment).question.getQuestionKey();
                } else if (fragment instanceof FreeTextQuestion) {
                    s = ((FreeTextQuestion) fragment).question.getQuestionKey();
                } else if (fragment instanceof CategorizedQuestionFragment) {
                    s = ((CategorizedQuestionFragment) fragment).question.getQuestionKey();
                } else if (fragment instanceof InfoQuestionFragment) {
                    s = ((InfoQuestionFragment) fragment).question.getQuestionKey();
                }

                if (question.getQuestionKey().equals(s)) {
                    pagerPos = i;
                    break;
                }
            }

            if (pagerPos != -1) { // remove the fragment from the displayed questions
                state.questions.remove(pagerPos);
                adapter.fragments.remove(pagerPos);
                // The iterator's remove deletes while iterating without a
                // ConcurrentModificationException, and it drops every entry with the key, not just
                // the first.
                Iterator answered = answeredQuestions.iterator();
                while (answered.hasNext()) {
                    NutritionalQuestion answeredQuestion = (NutritionalQuestion) answered.next();
                    if (question.getQuestionKey().equals(answeredQuestion.getQuestionKey())) {
                        answered.remove();
                    }
                }
                state.answersByKey.remove(question.getQuestionKey());
                adapter.activity.progressBar.setMax(adapter.fragments.size());
                // currentItem was read before the removal, so it is a bare index. On page 3,
                // removing page 1 leaves index 3, which now shows what was page 4.
                adapter.notifyDataSetChanged();
                // keep the current position
                state.viewPager.setCurrentItem(currentItem, false);
            }
        }
    }

    /**
     * Compares with questions, not the adapter, and is false whenever questions is empty, since
     * the last index is then -1.
     */
    public boolean isLastPage() {
        return this.viewPager.getCurrentItem() == this.questions.size() - 1;
    }

    /**
     * postValue lets any thread call this; observers get TRUE later, on the main thread.
     */
    public void showLoading() {
        loading.postValue(Boolean.TRUE);
    }

    static {
        // Static initialisers run in source order, so INSTANCE is set here before the instance
        // field further down copies it. Moving that field above this block would leave it null.
        SurveyState state = new SurveyState();
        state.answersByKey = new HashMap<>();
        state.answeredIndexes = new ArrayList<>();
        // The three flags start FALSE so observers get a Boolean straight away. The text and URL
        // LiveData start with no value, so their observers run only once FormLoadCallback posts.
        state.loading = new MutableLiveData(Boolean.FALSE);
        state.formLoaded = new MutableLiveData(Boolean.FALSE);
        state.submitting = new MutableLiveData(Boolean.FALSE);
        state.initialScreenText = new MutableLiveData();
        state.initialScreenButton = new MutableLiveData();
        state.finalScreenText = new MutableLiveData();
        state.finalScreenButton = new MutableLiveData();
        state.finalRedirectUrl = new MutableLiveData();
        INSTANCE = state;

        answeredQuestions = new ArrayList();
    }

    /** The state under the name the allergen page's clicks use. */
    public static final SurveyState instance = INSTANCE;

    /** An answer's extra question, as the allergen page adds and drops it. */
    public static void addExtraQuestion(NutritionalQuestion question) {
        insertQuestionAfterCurrent(question);
    }

    /**
     * Counterpart of addExtraQuestion, dropping the page and any answer given to it.
     */
    public static void removeExtraQuestion(NutritionalQuestion question) {
        removeQuestion(question);
    }
}
