/*
 * Builds the first onboarding page. onCreateView inflates the layout, copies showIntro into
 * privacyRequired, turns the terms-of-service and privacy-policy phrases inside the legal text
 * into clickable spans, and gives the accept button an IndexedClickListener. The step never
 * advances on its own and reports no value. showConditions shows the conditions text and records
 * that in conditionsShown.
 */
package app.registration;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrolor.nootric.R;

import app.callbacks.IndexedClickListener;
import app.model.OnboardingStepFragment;
import config.AppConfig;

/**
 * The first onboarding page: the legal terms with their links and the e-mail marketing choice. With
 * showIntro set (PrivacyPolicyActivity) the same page asks a signed-in user for the consent, which
 * is sent to the backend (IndexedClickListener 3); a group's data-sharing conditions may follow.
 */
public class IntroStepFragment extends OnboardingStepFragment {
    /**
     * Must be set before onCreateView runs, because it is read only there, into privacyRequired.
     */
    public boolean showIntro;
    public boolean privacyRequired;
    /**
     * Once set to true it stays true; nothing in this class resets it.
     */
    public boolean conditionsShown;
    public final AppConfig appConfig = AppConfig.getInstance();
    public CheckBox marketingCheckBox;
    public TextView conditionsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_intro, container, false);
        privacyRequired = showIntro;
        marketingCheckBox = view.findViewById(R.id.intro_marketing);
        conditionsText = view.findViewById(R.id.intro_conditions);

        String legal = getString(R.string.intro_legal);
        String terms = getString(R.string.terms_of_service);
        String privacy = getString(R.string.privacy_policy);
        SpannableString spannable = new SpannableString(legal);
        // The legal string must contain both phrases; otherwise indexOf returns -1 and setSpan
        // throws. Each span covers the phrase where it occurs, e.g. a 16-character phrase found at
        // index 10 spans 10 to 26.
        spannable.setSpan(new UrlClickableSpan(this, 0), legal.indexOf(terms), legal.indexOf(terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UrlClickableSpan(this, 1), legal.indexOf(privacy), legal.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView legalText = view.findViewById(R.id.intro_legal);
        // LinkMovementMethod makes the clickable spans respond to taps; without it they would
        // render but do nothing.
        legalText.setMovementMethod(LinkMovementMethod.getInstance());
        legalText.setText(spannable);

        // The listener gets both this fragment and its activity, and getActivity is read here
        // while the view is being created.
        view.findViewById(R.id.intro_accept).setOnClickListener(new IndexedClickListener(3, this, getActivity()));
        return view;
    }

    /** The group's data-sharing conditions, shown before the consent is given again. */
    public void showConditions(String conditions) {
        conditionsText.setText(conditions);
        conditionsText.setVisibility(View.VISIBLE);
        conditionsShown = true;
    }

    /**
     * Makes the inherited goNext public; nothing in this class calls it.
     */
    public void goToNextStep() {
        goNext();
    }

    @Override
    public boolean canAutoAdvance() {
        return false;
    }

    @Override
    public boolean autoAdvance() {
        return false;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "intro";
    }
}
