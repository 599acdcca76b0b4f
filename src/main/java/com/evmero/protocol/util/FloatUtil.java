package com.evmero.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class FloatUtil {

    private FloatUtil() {
    }

    /**
     * Parses the text and rounds it half up to one decimal: "36.65" gives 36.7.
     */
    public static float parseFloat(String value) {
        // Rounds the decimal text, not a binary float, so "36.65" reliably gives 36.7. Text that
        // is not a number throws NumberFormatException.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();
    }
}
