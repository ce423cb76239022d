/*
 * Onboarding step for choosing gender with two cards. Each card gets a CardTouchListener that
 * highlights it on press and a CardClickListener that stores the choice under "reg_gender" and
 * moves on. The stored string is the step's value: canAutoAdvance accepts only "male" or "female",
 * and autoAdvance restyles both cards from it. setMaleSelected and setFemaleSelected each style a
 * single card, so every caller sets both to keep just one highlighted.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.StringUtils;

import prefs.Prefs;
import app.model.OnboardingStepFragment;

public class GenderFragment extends OnboardingStepFragment {
    public ImageView imageView_male_icon;
    public CardView cardView_male;
    public TextView textView_male;
    public TextView textView_female;

    public ImageView imageView_female_icon;
    public CardView cardView_female;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_content = inflater.inflate(2131492994, container, false);

        imageView_male_icon = view_content.findViewById(2131297198);
        cardView_male = view_content.findViewById(2131297197);
        textView_male = view_content.findViewById(2131297200);
        textView_female = view_content.findViewById(2131297199);

        // Variant 0 marks the male card's listeners and variant 1 the female card's. Both the
        // touch and the click listener rely on that mapping.
        cardView_male.setOnTouchListener(new CardTouchListener(this, 0));
        cardView_male.setOnClickListener(new CardClickListener(this, 0));

        imageView_female_icon = view_content.findViewById(2131297196);
        cardView_female = view_content.findViewById(2131297195);

        cardView_female.setOnTouchListener(new CardTouchListener(this, 1));
        cardView_female.setOnClickListener(new CardClickListener(this, 1));

        return view_content;
    }

    @Override
    public boolean canAutoAdvance() {
        String gender = (String) getValue();
        // A null or empty value, which is what getValue gives when nothing was chosen, rules
        // auto-advance out.
        if (StringUtils.isNotEmpty(gender)) {
            return gender.equals("male") || gender.equals("female");
        }
        return false;
    }

    @Override
    public boolean autoAdvance() {
        // For a value other than "male" or "female", this returns false and leaves both cards as
        // they were.
        String gender = (String) getValue();
        if (StringUtils.isNotEmpty(gender)) {
            if (gender.equals("male")) {
                setMaleSelected(true);
                setFemaleSelected(false);
            } else if (gender.equals("female")) {
                setMaleSelected(false);
                setFemaleSelected(true);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShown() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public String getScreenName() {
        return "gender";
    }

    @Override
    public Object getValue() {
        // null is the default, so an unset choice reads as null rather than an empty string.
        return Prefs.getString("reg_gender", null);
    }

    public final void setMaleSelected(boolean selected) {
        // Selected uses the highlight color and the selected icon resource. Unselected goes back
        // to white (-1) and the plain icon.
        if (selected) {
            this.cardView_male.setCardBackgroundColor(this.getResources().getColor(2131035133));

            this.imageView_male_icon.setImageResource(2131165463);
        } else {
            this.cardView_male.setCardBackgroundColor(-1);

            this.imageView_male_icon.setImageResource(2131165462);
        }
    }

    public final void setFemaleSelected(boolean selected) {
        // Same styling as the male card, applied to the female card's views and icons.
        if (selected) {
            this.cardView_female.setCardBackgroundColor(this.getResources().getColor(2131035133));

            this.imageView_female_icon.setImageResource(2131165698);
        } else {
            this.cardView_female.setCardBackgroundColor(-1);

            this.imageView_female_icon.setImageResource(2131165697);
        }
    }
}
