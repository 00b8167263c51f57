/*
 * Turns long values into display strings, in compact suffixed form or as full digits depending on
 * config; Locale.US fixes the decimal point and comma grouping.
 */
package com.velrilor.numilb.command;

import com.velrilor.numilb.Config;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatting helpers for displaying large numbers.
 */
public final class NumberFormatters {
    private NumberFormatters() {
    }

    public static String format(long value) {
        if (Config.SHORT_NUMBER_FORMAT.get()) {
            return shortFormat(value);
        }
        NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
        nf.setGroupingUsed(Config.USE_GROUPING_SEPARATORS.get());
        return nf.format(value);
    }

    /**
     * Keeps one decimal place, rounded: 1_234_567 gives "1.2m" and 999_999 gives "1000.0k"; values
     * under 1000, negatives included, print as plain digits.
     */
    private static String shortFormat(long value) {
        if (value >= 1_000_000_000L) {
            return String.format(Locale.US, "%.1fb", value / 1_000_000_000.0);
        }
        if (value >= 1_000_000L) {
            return String.format(Locale.US, "%.1fm", value / 1_000_000.0);
        }
        if (value >= 1_000L) {
            return String.format(Locale.US, "%.1fk", value / 1_000.0);
        }
        return String.valueOf(value);
    }
}
