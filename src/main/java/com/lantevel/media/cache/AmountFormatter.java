package com.lantevel.media.cache;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money and counts as shown: at most two decimals, cut rather than rounded up, without trailing
 * zeros (12.5, 3, 0.35). Text that is no number shows as 0.
 */
public class AmountFormatter {

    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    public static String format(String value) {
        try {
            return format(Double.parseDouble(value.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return "0";
        }
    }

    public static String formatBalance(String value) {
        return format(value);
    }

    public static String formatAmount(String value) {
        return format(value);
    }

    public static String formatDecimal(double value) {
        return format(value);
    }

    /**
     * Always two decimals, e.g. 0.5 as "0.50".
     */
    public static String formatTwoDecimals(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
