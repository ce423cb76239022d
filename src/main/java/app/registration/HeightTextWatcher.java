/*
 * Text watcher that turns the height step's Next button on or off as the user types. Variant 0
 * watches the centimetre field. Any other variant is shared by the feet and inches fields and
 * checks them together. It only changes the button; the height itself is read and stored when Next
 * is clicked.
 */
package app.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.a2t.a2tlib.tools.StringUtils;

public final class HeightTextWatcher implements TextWatcher {
    public final int variant;
    public final HeightFragment fragment;

    public HeightTextWatcher(HeightFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence data, int start, int before, int after) {
        // Only afterTextChanged acts. This callback and onTextChanged return at once for every
        // variant.
        switch (this.variant) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }


    @Override
    public void onTextChanged(CharSequence data, int start, int before, int count) {
        switch (this.variant) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable data) {
        switch (this.variant) {
            case 0: {
                String value = data.toString();
                // An empty field disables Next. Otherwise the number must lie between 100 and 300
                // inclusive: "175" enables Next, "99" and "301" disable it, and non-numeric text
                // disables it.
                if (!StringUtils.isNotEmpty(value)) {
                    this.fragment.setNextEnabled(false);

                    return;
                } else {
                    try {
                        int input_num = Integer.parseInt(value);
                        this.fragment.setNextEnabled(input_num >= 100 && input_num <= 300);
                    } catch (NumberFormatException e) {
                        this.fragment.setNextEnabled(false);
                    }

                    return;
                }
            }
            default: {
                String feet_value = this.fragment.editText_feet.getText().toString();
                String inches_value = this.fragment.editText_inches.getText().toString();

                // Until both fields have text, Next keeps whatever state it had before.
                if (!(StringUtils.isNotEmpty(this.fragment.editText_feet.getText().toString()) && StringUtils.isNotEmpty(this.fragment.editText_inches.getText().toString()))) {
                    return;
                } else {
                    int feet = 0;
                    int inches = 0;

                    try {
                        if (StringUtils.isEmpty(feet_value)) {
                            feet = 0;
                        } else {
                            feet = Integer.parseInt(feet_value);
                        }

                        // Feet outside 3 to 10 disable Next here, but the later calls can set it
                        // again. A feet parse failure is the only case that ends the check at this
                        // point.
                        this.fragment.setNextEnabled(feet >= 3 && feet <= 10);
                    } catch (NumberFormatException e) {
                        this.fragment.setNextEnabled(false);
                        return;
                    }

                    try {
                        if (StringUtils.isEmpty(inches_value)) {
                            inches = 0;
                        } else {
                            inches = Integer.parseInt(inches_value);
                        }

                        // Inches outside 0 to 12 disable Next and end the check before the total
                        // is computed.
                        this.fragment.setNextEnabled(inches >= 0 && inches <= 12);
                        if (inches < 0 || inches > 12) {
                            return;
                        }
                    } catch (NumberFormatException e) {
                        this.fragment.setNextEnabled(false);
                    }

                    // For example, 5 feet and 10 inches give 70, which is inside the range and
                    // enables Next. 3 feet and 2 inches give 38, which keeps Next disabled.
                    int total_height = inches + feet * 12;

                    // Once feet parses and inches is in range, this last call decides Next: the total
                    // must be 39 to 119 inches inclusive.
                    this.fragment.setNextEnabled(total_height >= 39 && total_height <= 119);

                    return;
                }
            }
        }
    }
}
