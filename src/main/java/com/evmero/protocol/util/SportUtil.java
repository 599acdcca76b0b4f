package com.evmero.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class SportUtil {

    private SportUtil() {
    }

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double getPositionDouble(double value, int places) {
        // valueOf uses the double's shortest decimal text, so 2.345 rounds to 2.35 and not 2.34.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
