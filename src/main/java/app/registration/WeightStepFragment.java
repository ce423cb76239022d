/*
 * Runs the weight page of onboarding. The unit buttons only change the selected unit, while the
 * next button parses the typed weight and, if it is positive, stores weight and unit and then
 * moves on. The starting unit is the stored choice, or else comes from the app's unit system.
 * getValue reads the saved weight back from the default shared preferences, and canAutoAdvance and
 * autoAdvance use it.
 */
package app.registration;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.tools.views.NootricLightEditText;

import app.model.OnboardingStepFragment;
import config.AppConfig;
import prefs.Prefs;

/**
 * Onboarding weight step. The answer is "reg_weight", in the unit stored in
 * "reg_weight_unit_system" ("kg" or "lb"); the height step follows that unit when it is set.
 */
public class WeightStepFragment extends OnboardingStepFragment implements View.OnClickListener {
    public NootricLightEditText weightInput;
    public Button kgButton;
    public Button lbButton;
    public Button nextButton;
    public String unit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_weight, container, false);
        weightInput = view.findViewById(R.id.register_weight_input);
        kgButton = view.findViewById(R.id.register_weight_kg);
        lbButton = view.findViewById(R.id.register_weight_lb);
        nextButton = view.findViewById(R.id.register_weight_next);
        kgButton.setOnClickListener(this);
        lbButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        String stored = Prefs.getString("reg_weight_unit_system", null);
        if (StringUtils.isEmpty(stored)) {
            // An "english" unit system means pounds; any other value, or none, falls back to
            // kilograms.
            stored = "english".equals(AppConfig.getInstance().getUnitSystem()) ? "lb" : "kg";
        }
        selectUnit(stored);
        return view;
    }

    /**
     * Keeps the field and the buttons' selected state in step. A string other than "kg" or "lb"
     * leaves both buttons unselected but is still stored.
     */
    public final void selectUnit(String unit) {
        this.unit = unit;
        kgButton.setSelected("kg".equals(unit));
        lbButton.setSelected("lb".equals(unit));
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference, so any clicked view other than the two unit buttons is
        // handled as the submit.
        if (view == kgButton) {
            selectUnit("kg");
        } else if (view == lbButton) {
            selectUnit("lb");
        } else {
            float weight;
            try {
                // Commas become dots and surrounding spaces are trimmed, so " 72,5 " parses as
                // 72.5. Text that does not parse counts as 0.
                weight = Float.parseFloat(weightInput.getText().toString().trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                weight = 0;
            }
            // Zero or negative marks the field as an error and keeps the user on the page.
            weightInput.setStatusError(weight <= 0);
            if (weight > 0) {
                Prefs.putFloat(weight);
                // The unit is saved only together with a valid weight, so a stored unit always
                // comes with the weight it was typed in.
                Prefs.putString("reg_weight_unit_system", unit, false);
                goNext();
            }
        }
    }

    @Override
    public boolean canAutoAdvance() {
        // The cast relies on getValue returning a boxed Float. The result is true once a positive
        // weight has been stored.
        return (Float) getValue() > 0;
    }

    @Override
    public boolean autoAdvance() {
        // Puts the stored weight back into the field, e.g. 72.5 shows as "72.5", and always
        // reports that it advanced.
        weightInput.setText(String.valueOf(getValue()));
        return true;
    }

    @Override
    public void onShown() {
        // Hides the keyboard each time this page comes into view.
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public Object getValue() {
        // A default of 0 means no weight has been saved yet, which canAutoAdvance treats as not
        // answered.
        return PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).getFloat("reg_weight", 0);
    }

    @Override
    public String getScreenName() {
        return "weight";
    }
}
