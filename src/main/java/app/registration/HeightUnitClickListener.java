/*
 * Click handler for the height step's buttons. Variant 0 switches to inches and variant 1 to
 * centimetres, each storing the unit. Any other variant acts as Next, storing the height with its
 * unit and moving to the next step.
 */
package app.registration;

import android.view.View;

import com.a2t.a2tlib.tools.StringUtils;

import prefs.Prefs;

public final class HeightUnitClickListener implements View.OnClickListener {
    public final int variant;
    public final HeightFragment fragment;

    public HeightUnitClickListener(HeightFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.fragment.selectInches();

                Prefs.putString("reg_height_unit_system", "in", false);

                return;
            case 1:
                this.fragment.selectCm();

                Prefs.putString("reg_height_unit_system", "cm", false);

                return;
            default:
                HeightFragment activity = this.fragment;

                int height = activity.getHeightValue();
                // A unit that was never stored, for example one picked from the app config, is
                // saved from the fragment's current unit so the stored height carries its unit.
                String height_unit_system = Prefs.getString("reg_height_unit_system", "");
                if (StringUtils.isEmpty(height_unit_system)) {
                    Prefs.putString("reg_height_unit_system", activity.unitSystem, false);
                }

                // -1 marks input that getHeightValue could not read. In that case the step stays
                // put with Next disabled.
                if (height > -1) {
                    // Prefs.putInt takes the value first and the key second.
                    Prefs.putInt(height, "reg_height");
                    activity.goNext();
                } else {
                    activity.setNextEnabled(false);
                }
                return;
        }
    }
}
