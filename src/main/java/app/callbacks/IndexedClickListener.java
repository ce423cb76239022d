/*
 * Routes one View click to a handler chosen by the integer index, casting receiver and argument to
 * the types that case expects. The handlers open a deep link or advert URL, move a spotlight tour
 * to its next target, save marketing consent and either send privacy consent or advance
 * registration, show a loaded survey, and toggle answers in an allergen question. The allergen
 * case keeps the adapter's selected-answer list, the answers' selected flags and SurveyState's
 * extra questions in step, then reports the selection.
 */
package app.callbacks;

import tasks.BitmapDisplayTask;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.AdvertNotification;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;
import com.pelrolor.nootric.surveys.SurveyActivity;

import actions.HomeFragment;
import app.selnelia.ActionCallback;
import app.diet.UserSession;
import app.registration.IntroStepFragment;
import app.survey.SurveyState;
import app.survey.questions.AllergenAdapter;
import app.survey.questions.AllergenViewHolder;
import prefs.Prefs;
import analytics.Analytics;
import util.UserIdProvider;
import handlers.OverlayCallback;
import spotlight.SpotlightAnimatorListener;
import spotlight.SpotlightBuilder;
import spotlight.SpotlightUpdateListener;
import spotlight.SpotlightOverlay;
import dialogs.AlertDialogBuilder;
import app.alerts.DialogParams;

import java.util.List;

import timber.log.Timber;

public final class IndexedClickListener implements View.OnClickListener {
    public final Object receiver, argument;
    /**
     * source and payload hold the same references as receiver and argument. They are set in the
     * constructor.
     */
    public final Object source, payload;
    public final int index;

    public IndexedClickListener(int index, Object receiver, Object argument) {
        this.index = index;
        this.receiver = receiver;
        this.argument = argument;
        this.source = receiver;
        this.payload = argument;
    }

    // Dispatches the click to the handler selected by index.
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                DietDayFragment fragment = (DietDayFragment) receiver;
                String link = (String) argument;
                NootricApplication.handleDeepLink(fragment.getActivity(), Uri.parse(link), false);
                break;
            }
            case 1: {
                HostHolder event = (HostHolder) receiver;
                Timber.d("JPS_D ON CLICK ADVERT LISTENER %s", ((AdvertNotification) argument).url);
                // The host must be a HomeFragment. The advert's url is parsed as the deep link.
                NootricApplication.handleDeepLink(((HomeFragment) event.host).getActivity(), Uri.parse(((AdvertNotification) argument).url), false);
                break;
            }
            case 2: {
                SpotlightOverlay spotlightView = (SpotlightOverlay) receiver;
                OverlayCallback actionHandler = (OverlayCallback) argument;

                // The spotlight advances only while its animator exists, is not running and has a
                // value above 0. Clicks during an animation, or before the overlay has appeared,
                // are ignored.
                if (spotlightView.animator != null &&
                        !spotlightView.animator.isRunning() &&
                        (float) spotlightView.animator.getAnimatedValue() > 0.0f) {

                    SpotlightBuilder spotlightBuilder = (SpotlightBuilder) actionHandler.owner;

                    // The builder must still be running and have at least one target left.
                    if (spotlightBuilder.running &&
                            spotlightBuilder.targets != null &&
                            spotlightBuilder.targets.size() > 0) {

                        if (SpotlightBuilder.getOverlay() != null) {
                            SpotlightOverlay nextSpotlight = SpotlightBuilder.getOverlay();
                            SpotlightAnimatorListener nextAnimationListener = new SpotlightAnimatorListener(spotlightBuilder, 1);

                            if (nextSpotlight.config != null) {
                                // A fade from 1 to 0 over 1000 ms is built with the configured
                                // interpolator. Nothing is animated when the overlay has no
                                // config.
                                nextSpotlight.animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                                nextSpotlight.animator.addUpdateListener(new SpotlightUpdateListener(nextSpotlight, 1));
                                nextSpotlight.animator.addListener(nextAnimationListener);
                                nextSpotlight.animator.setInterpolator(nextSpotlight.config.interpolator);
                                nextSpotlight.animator.setDuration(1000L);
                                nextSpotlight.animator.start();
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                IntroStepFragment introStepFragment = (IntroStepFragment) receiver;

                // Marketing consent is stored as the string "1" when the box is ticked and "0"
                // when it is not.
                if (!introStepFragment.marketingCheckBox.isChecked()) {
                    Prefs.putString("reg_email_marketing_consented", "0", false);
                } else {
                    Prefs.putString("reg_email_marketing_consented", "1", false);
                }

                // When privacy acceptance is required, the step logs the event and sends consent
                // through ActionCallback with code 9, which is given this listener. Otherwise it
                // moves straight to the next step.
                if (introStepFragment.privacyRequired) {
                    Analytics.logEvent(null, "Privacy Accept");

                    APIHelper apiHelper = APIHelper.getInstance();
                    Integer userId = UserIdProvider.getUserId(UserSession.current);
                    ActionCallback callback = new ActionCallback(this, 9);
                    apiHelper.makeConsent(userId, callback);

                } else {
                    introStepFragment.goToNextStep();
                }
                break;
            }
            case 4: {
                TaskCallback event = (TaskCallback) receiver;
                List<NutritionalQuestion> questions = (List) argument;
                // The survey state is updated before the views change: submitting is cleared and
                // the form is marked loaded.
                SurveyState.instance.submitting.setValue(Boolean.FALSE);
                SurveyState.instance.formLoaded.setValue(Boolean.TRUE);

                SurveyActivity surveyActivity = (SurveyActivity) event.target;

                // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so only the pager is
                // shown.
                surveyActivity.progressView.setVisibility(4);
                surveyActivity.errorView.setVisibility(4);

                surveyActivity.pagerContainer.setVisibility(0);

                surveyActivity.retryView.setVisibility(4);

                NootricApplication.trackScreenView("PersonalizationForm", null, true);

                surveyActivity.refreshNavigation();

                surveyActivity.viewPager.setCurrentItem(0);

                surveyActivity.refreshNavigation();
                (new Handler()).postDelayed(new BitmapDisplayTask(surveyActivity, questions, 17, false), 0L);
                break;
            }
            default: {
                AllergenAdapter allergenAdapter = (AllergenAdapter) receiver;

                NutritionalQuestion question = allergenAdapter.question;
                List<NutritionalAnswer> answers = allergenAdapter.answers;
                AllergenViewHolder holder = (AllergenViewHolder) argument;

                ImageView iconView = holder.selectedIconView;

                // A negative binding position, meaning the holder is not bound to an answer, skips
                // the whole selection change.
                int arrayIndex = holder.bindingPosition();

                if (arrayIndex >= 0) {
                    NutritionalAnswer selected = answers.get(arrayIndex);
                    // In single-select mode, the icon is hidden on every bound holder. Every other
                    // bound answer is deselected and dropped from the selection list, and its
                    // extra question is withdrawn. The clicked answer keeps its flag, so the
                    // toggle below still sees its previous state.
                    if (!allergenAdapter.multiSelect) {
                        for (Object boundHolder : allergenAdapter.boundHolders) {
                            AllergenViewHolder allergenViewHolder = (AllergenViewHolder) boundHolder;
                            allergenViewHolder.selectedIconView.setVisibility(ImageView.INVISIBLE);

                            if (arrayIndex != allergenViewHolder.bindingPosition()) {
                                answers.get(allergenViewHolder.bindingPosition()).setSelected(false);
                                NutritionalAnswer other = answers.get(allergenViewHolder.bindingPosition());
                                allergenAdapter.viewHolders.remove(other);

                                if (other.getExtraQuestion() != null) {
                                    SurveyState.removeExtraQuestion(other.getExtraQuestion());
                                }

                            }
                        }
                    }

                    if (!selected.getSelected()) {
                        // A null maximum allows any number of answers.
                        if (question.getMaxAnswers() == null) {
                            iconView.setVisibility(View.VISIBLE);
                            selected.setSelected(true);
                            allergenAdapter.viewHolders.add(selected);

                            if (selected.getExtraQuestion() != null) {
                                SurveyState.addExtraQuestion(selected.getExtraQuestion());
                            }
                        } else {
                            // Another answer is added only below the limit. For example, with a
                            // maximum of 3 and 3 already chosen, the fourth click shows the error
                            // dialog and nothing is selected.
                            if (allergenAdapter.viewHolders.size() < question.getMaxAnswers()) {
                                iconView.setVisibility(View.VISIBLE);
                                selected.setSelected(true);
                                allergenAdapter.viewHolders.add(selected);

                                if (selected.getExtraQuestion() != null) {
                                    SurveyState.addExtraQuestion(selected.getExtraQuestion());
                                }
                            } else {
                                AlertDialogBuilder builder = new AlertDialogBuilder(allergenAdapter.context);
                                DialogParams params = (DialogParams) builder.params;
                                builder.setTitle(R.string.allergy_question_error);
                                params.message = allergenAdapter.context.getString(R.string.allergy_question_error_desc, question.getMaxAnswers().toString());
                                builder.setPositiveButton(android.R.string.yes, new ConfigDialogClickListener(6));
                                params.iconId = android.R.drawable.ic_dialog_alert;
                                builder.show();
                            }
                        }
                    } else {
                        // A click on an answer that is already selected deselects it and withdraws
                        // its extra question.
                        iconView.setVisibility(View.INVISIBLE);
                        selected.setSelected(false);
                        allergenAdapter.viewHolders.remove(selected);

                        if (selected.getExtraQuestion() != null) {
                            SurveyState.removeExtraQuestion(selected.getExtraQuestion());
                        }
                    }
                    // The listener gets the current selection list after every bound click. That
                    // includes a click stopped by the limit, when the list is unchanged.
                    allergenAdapter.selectionListener.onSelectionChanged(allergenAdapter.viewHolders);
                }
                break;
            }
        }
    }
}
