/*
 * Reuses the registration gender step's view. It copies that step's two cards and two labels into
 * its own fields, then sets click handlers that pass 1 for the male card and 2 for the female
 * card, and replaces both label texts.
 */
package app.meal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.home.GenderClickListener;
import app.registration.GenderFragment;

public class PromptFragment extends GenderFragment {
    /** The step's cards and their labels. */
    public View maleCard, femaleCard;
    public TextView maleLabel, femaleLabel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The card and label fields are read right after this call, so the parent's onCreateView
        // must have set them, or the listener calls throw.
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        maleCard = cardView_male;
        femaleCard = cardView_female;
        maleLabel = textView_male;
        femaleLabel = textView_female;

        FragmentActivity activity = getActivity();
        maleCard.setOnClickListener(new GenderClickListener(this, activity, 1));
        femaleCard.setOnClickListener(new GenderClickListener(this, activity, 2));

        maleLabel.setText(2131886386);
        femaleLabel.setText(2131886293);

        return view;
    }



}
