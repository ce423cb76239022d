/*
 * Base page of the survey pager, with an answered flag and an empty onAnswerAccepted hook for
 * subclasses. Its static goToNextQuestion records an answer in SurveyState's answered list,
 * replacing an earlier answer to the same question key, and moves the pager one page on unless the
 * current page is the last.
 */
package app.survey;

import androidx.viewpager.widget.ViewPager;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;
import com.google.gson.Gson;

import java.util.ArrayList;

public abstract class QuestionFragment extends A2TFragment {
    public boolean answered;

    public void onAnswerAccepted() {
    }

    /**
     * Returns TRUE only when the pager moved on, and FALSE both with no pager and on the last
     * page. With five pages, page 3 passes the check 3 < 4 and advances to 4, while page 4 takes
     * the last-page branch.
     */
    public static Boolean goToNextQuestion(NutritionalQuestion questionAnswered) {
        boolean goToNext = false;
        SurveyState state = SurveyState.INSTANCE;
        ArrayList<NutritionalQuestion> answeredQuestions = SurveyState.answeredQuestions;
        ViewPager viewPager = state.viewPager;
        if (viewPager != null) {
            if (viewPager.getCurrentItem() < state.viewPager.getAdapter().getCount() - 1) {
                try {
                    // an already answered question replaces its earlier entry at the same position
                    if (state.answersByKey.containsKey(questionAnswered.getQuestionKey())) {
                        NutritionalQuestion previousQuestion = new NutritionalQuestion();
                        for (NutritionalQuestion q : answeredQuestions) {
                            if (q.getQuestionKey().equals(questionAnswered.getQuestionKey())) {
                                previousQuestion = q;
                                break;
                            }
                        }
                        // Inserting at the old entry's index and then removing the old entry keeps
                        // the answer's place. For example, [A, B, C] with B answered again becomes
                        // [A, B', B, C] and then [A, B', C].
                        answeredQuestions.add(answeredQuestions.indexOf(previousQuestion), questionAnswered);
                        answeredQuestions.remove(previousQuestion);
                    } else {
                        answeredQuestions.add(questionAnswered);
                    }
                    viewPager = state.viewPager;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from paging is only printed; the screen view is
                    // still tracked and TRUE returned.
                    e.printStackTrace();
                }
                NootricApplication.trackScreenView("PersonalizationFormQuestion", null, true);
                goToNext = true;
            } else {
                // last question: an already answered question replaces its earlier entry
                int previousIndex = -1;
                for (int i = 0; i < answeredQuestions.size(); i++) {
                    if (answeredQuestions.get(i).getQuestionKey().equals(questionAnswered.getQuestionKey())) {
                        previousIndex = i;
                        break;
                    }
                }
                // Here the answered list itself is searched by key rather than answersByKey, and a
                // match is overwritten in place.
                if (previousIndex >= 0) {
                    answeredQuestions.set(previousIndex, questionAnswered);
                } else {
                    answeredQuestions.add(questionAnswered);
                }
                SurveyState.buildSurvey();
                new Gson();
            }
        }

        return Boolean.valueOf(goToNext);
    }
}
