package com.a2t.a2tlib.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    /** The value rounded half up to the given number of decimals, with a '.' separator: 22.46 -> "22.5". */
    public static String roundToText(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
