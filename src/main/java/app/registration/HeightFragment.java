/*
 * Onboarding step for height in centimetres or in feet and inches. unitSystem holds "cm" or "in",
 * and it decides which inputs are visible and how getHeightValue reads them. selectCm and
 * selectInches keep the unit buttons and the field visibility in step with it. HeightTextWatcher
 * enables Next while typing, and HeightUnitClickListener variant 2 stores the value as
 * "reg_height" on Next. The stored height and its "reg_height_unit_system" let autoAdvance rebuild
 * the inputs. A weight unit already stored, or finishOnComplete being set, makes onShown lock
 * height to the matching unit.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.tools.views.NootricLightEditText;

import prefs.Prefs;
import config.AppConfig;
import app.model.OnboardingStepFragment;

public class HeightFragment extends OnboardingStepFragment {
    public Button button_next;
    /**
     * This is null until selectCm or selectInches runs. getHeightValue calls equals on it, so one
     * of them has to run first.
     */
    public String unitSystem;
    public Button button_metric;
    public Button button_imperial;
    public NootricLightEditText editText_metric;
    public View linearLayout_imperial;
    public NootricLightEditText editText_feet;
    public NootricLightEditText editText_inches;
    public View hintView;
    public View unitGroup;

    public final void setNextEnabled(boolean enabled) {
        this.button_next.setEnabled(enabled);
    }

    @Override
    public final boolean canAutoAdvance() {
        // Any positive stored height counts. The stored number is centimetres or total inches,
        // according to the unit stored with it.
        return (Integer) this.getValue() > 0;
    }

    @Override
    public final boolean autoAdvance() {
        // A stored unit wins. Without one, the app-wide measurement system picks between "metric"
        // and "english".
        String unit_system = Prefs.getString("reg_height_unit_system", null);

        if (StringUtils.isNotEmpty(unit_system)) {
            if (unit_system.equals("cm")) {
                this.selectCm();
            } else if (unit_system.equals("in")) {
                this.selectInches();
            }
        } else {
            unit_system = AppConfig.getInstance().getMeasurementSystem();
            if (StringUtils.isNotEmpty(unit_system)) {
                switch (unit_system) {
                    case "metric":
                        this.selectCm();
                        break;
                    case "english":
                        this.selectInches();
                        break;
                }
            }
        }

        Integer height = (Integer) this.getValue();
        // unit_system may be "cm" or "in" from storage, or "metric" or "english" from config, so
        // both spellings are checked. For example, a stored 70 under "in" becomes 5 feet and 10
        // inches.
        if (height > 0 && StringUtils.isNotEmpty(unit_system)) {
            // The views are null before onCreateView, so no text is filled then, although the
            // select call above has already recorded the unit.
            if (this.editText_metric != null) {
                if (unit_system.equals("cm") || unit_system.equals("metric")) {
                    String heightStr = String.valueOf(height);
                    this.editText_metric.setText(heightStr);
                } else if (this.editText_feet != null && this.editText_inches != null) {
                    int feet = height / 12;
                    int inches = height % 12;
                    String feetStr = String.valueOf(feet);
                    String inchesStr = String.valueOf(inches);
                    this.editText_feet.setText(feetStr);
                    this.editText_inches.setText(inchesStr);
                }
            }
        }

        // The method returns true even when nothing was stored or filled.
        return true;
    }

    @Override
    public final void onShown() {
        // The unit logic runs only once both unit buttons and their group exist.
        if (!(this.button_imperial == null || (this.button_metric == null || (this.unitGroup == null)))) {
            // When a weight unit is already chosen, or finishOnComplete is set, the unit choice is
            // hidden and height follows weight. "lb" gives inches and anything else gives
            // centimetres, and that choice is stored.
            if (!StringUtils.isEmpty(Prefs.getString("reg_weight_unit_system", null)) || this.finishOnComplete != false) {
                this.unitGroup.setVisibility(8);

                String weightUnitSystem = Prefs.getString("reg_weight_unit_system", null);

                if ("lb".equals(weightUnitSystem)) {
                    Prefs.putString("reg_height_unit_system", "in", false);

                    this.selectInches();
                } else {
                    Prefs.putString("reg_height_unit_system", "cm", false);

                    this.selectCm();
                }

                // Both unit buttons are disabled so the derived unit cannot be changed on this
                // screen.
                this.button_imperial.setEnabled(false);
                this.button_metric.setEnabled(false);
            } else {
                // Otherwise variant 0 on the imperial button selects inches and variant 1 on the
                // metric button selects centimetres, each storing its choice when clicked.
                this.button_imperial.setOnClickListener(new HeightUnitClickListener(this, 0));
                this.button_metric.setOnClickListener(new HeightUnitClickListener(this, 1));

                String measurementSystem = Prefs.getString("reg_height_unit_system", null);
                if (StringUtils.isNotEmpty(measurementSystem)) {
                    if (measurementSystem.equals("cm")) {
                        this.selectCm();
                    } else if (measurementSystem.equals("in")) {
                        this.selectInches();
                    }
                } else {
                    measurementSystem = AppConfig.getInstance().getMeasurementSystem();
                    if (StringUtils.isNotEmpty(measurementSystem)) {
                        switch (measurementSystem) {
                            case "metric":
                                this.selectCm();
                                break;
                            case "english":
                                this.selectInches();
                                break;
                        }
                    }
                }
            }
        }

        // This runs last so the fields are filled in the unit just chosen or derived.
        this.autoAdvance();
    }

    @Override
    public final String getScreenName() {
        return "height";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_content = inflater.inflate(2131492995, container, false);

        this.button_imperial = view_content.findViewById(2131297204);
        this.button_metric = view_content.findViewById(2131297203);
        this.unitGroup = view_content.findViewById(2131297205);
        this.button_next = view_content.findViewById(2131297202);
        this.editText_metric = view_content.findViewById(2131297206);

        this.editText_feet = view_content.findViewById(2131297207);
        this.editText_inches = view_content.findViewById(2131297209);
        this.linearLayout_imperial = view_content.findViewById(2131297208);

        this.hintView = view_content.findViewById(2131297201);

        // Next stays disabled until a watcher accepts the input.
        this.setNextEnabled(false);

        // Variant 0 checks the centimetre field. Variant 1 is shared by the feet and inches fields
        // and reads both of them on every change.
        HeightTextWatcher metricValidator = new HeightTextWatcher(this, 0);
        HeightTextWatcher imperialValidator = new HeightTextWatcher(this, 1);
        this.editText_metric.addTextChangedListener(metricValidator);
        this.editText_feet.addTextChangedListener(imperialValidator);
        this.editText_inches.addTextChangedListener(imperialValidator);

        this.button_next.setOnClickListener(new HeightUnitClickListener(this, 2));

        // The views exist at this point, so stored answers fill the inputs straight away.
        this.autoAdvance();

        return view_content;
    }

    @Override
    public final Object getValue() {
        // 0 means no height has been stored.
        return Prefs.getInt("reg_height", 0);
    }

    /**
     * Returns -1 when the input cannot be parsed. In centimetres the field is parsed as it is.
     * Otherwise the result is feet times 12 plus inches, with an empty field counting as 0, so 5
     * and 10 give 70.
     */
    public final int getHeightValue() {
        int height = -1;

        if (this.unitSystem.equals("cm")) {
            String heightStr = this.editText_metric.getText().toString();
            if (StringUtils.isNotEmpty(heightStr)) {
                try {
                    height = Integer.parseInt(heightStr);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                String heightStr1 = this.editText_feet.getText().toString();
                String heightStr2 = this.editText_inches.getText().toString();

                int feet = StringUtils.isEmpty(heightStr1) ? 0 : Integer.parseInt(heightStr1);
                int inches = StringUtils.isEmpty(heightStr2) ? 0 : Integer.parseInt(heightStr2);

                // Both imperial fields empty give 0, not -1.
                height = 12 * feet + inches;
            } catch (Exception e) {
            }
        }

        return height;
    }

    /**
     * The unit is recorded even when the views are missing, so getHeightValue and autoAdvance
     * still see it. The view changes need all four views to be present.
     */
    public final void selectCm() {
        this.unitSystem = "cm";

        if (this.linearLayout_imperial != null && this.editText_metric != null && this.button_imperial != null && this.button_metric != null) {
            linearLayout_imperial.setVisibility(8);
            editText_metric.setVisibility(0);

            button_imperial.setSelected(false);
            button_metric.setSelected(true);

            editText_metric.setHint(2131886183);
        }
    }

    /**
     * The mirror of selectCm: it shows the feet and inches row, hides the centimetre field and
     * marks the imperial button selected.
     */
    public final void selectInches() {
        this.unitSystem = "in";

        if (this.linearLayout_imperial != null && this.editText_metric != null && this.button_imperial != null && this.button_metric != null) {
            linearLayout_imperial.setVisibility(0);
            editText_metric.setVisibility(8);

            button_imperial.setSelected(true);
            button_metric.setSelected(false);

            editText_metric.setHint(2131886349);
        }
    }
}
