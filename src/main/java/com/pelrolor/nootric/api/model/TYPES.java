/*
 * Turns the integer meal-type codes 0 to 5 into display names taken from the app's string
 * resources, so a stored meal code can be shown as a label.
 */
package com.pelrolor.nootric.api.model;

import android.content.Context;

import com.pelrolor.nootric.R;

public class TYPES {

    public static class MEAL {
        public static final int BREAKFAST_I = 0;
        public static final int AFTER_SNACK_I = 3;
        public static final int AFTER_DINNER_I = 5;
        public static final int DINNER_I = 4;
        public static final int SNACK_I = 1;
        public static final int LUNCH_I = 2;

        /**
         * Compares the boxed code with each constant through equals, so a null type throws
         * NullPointerException. A code outside 0 to 5, such as 6, falls through to an empty
         * string. Example: 3 matches AFTER_SNACK_I and returns the AfterSnack string.
         */
        public static String getText(Context c, Integer type) {
            if (type.equals(BREAKFAST_I)) return c.getResources().getString(R.string.breakfast);
            else if (type.equals(LUNCH_I)) return c.getResources().getString(R.string.lunch);
            else if (type.equals(DINNER_I)) return c.getResources().getString(R.string.dinner);
            else if (type.equals(SNACK_I)) return c.getResources().getString(R.string.snack);
            else if (type.equals(AFTER_DINNER_I)) return c.getResources().getString(R.string.AfterDinner);
            else if (type.equals(AFTER_SNACK_I)) return c.getResources().getString(R.string.AfterSnack);
            else return "";
        }
    }
}
