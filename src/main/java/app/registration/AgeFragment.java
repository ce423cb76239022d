/*
 * Onboarding step that asks for the user's age and keeps the answer under "reg_age". Next starts
 * disabled, and text changes go to an AnswerTextWatcher built with this fragment and 4. The Next
 * button goes through a ClickDispatcher built with this fragment and 22. A positive stored age
 * lets the step refill its field and report itself as able to auto-advance.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.pelrolor.nootric.tools.views.NootricLightEditText;

import prefs.Prefs;
import app.callbacks.ClickDispatcher;
import app.model.OnboardingStepFragment;
import app.recipes.ui.AnswerTextWatcher;

public class AgeFragment extends OnboardingStepFragment {
    public Button button_next;
    public NootricLightEditText editText_age;
    public NootricLightEditText ageInput;

    @Override
    public String getScreenName() {
        return "age";
    }

    @Override
    public boolean canAutoAdvance() {
        // The default 0 and the -1 that getValue returns on a parse failure both fail this check,
        // so only a positive stored age allows auto-advance.
        return (Integer) getValue() > 0;
    }

    @Override
    public boolean autoAdvance() {
        // A stored 34 becomes the text "34" and Next is enabled. The method returns true whatever
        // was stored, so canAutoAdvance is the real check.
        this.editText_age.setText(String.valueOf(((Integer) getValue()).intValue()));
        setNextEnabled(true);
        return true;
    }

    @Override
    public void onShown() {
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_content = inflater.inflate(2131492991, container, false);

        button_next = view_content.findViewById(2131297185);
        editText_age = view_content.findViewById(2131297186);
        // ageInput is a second reference to the same field as editText_age.
        ageInput = editText_age;

        setNextEnabled(false);

        editText_age.addTextChangedListener(new AnswerTextWatcher(this, 4));

        button_next.setOnClickListener(new ClickDispatcher(this, 22));

        return view_content;
    }

    @Override
    public Object getValue() {
        try {
            // A missing key gives 0, and a NumberFormatException raised by the lookup gives -1.
            return Prefs.getInt("reg_age", 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public final void next() {
        goNext();
    }

    public final void setNextEnabled(boolean enabled) {
        this.button_next.setEnabled(enabled);
    }
}
