/*
 * Bounds numeric config values without logging, for single values and for fixed-length lists.
 * Non-finite decimals and lists of the wrong length fall back instead of being clamped.
 */
package com.calrivex.ascendersroad.core.config;

import java.util.List;

/** Pure numeric normalization shared by config readers. */
public final class ConfigClamp {
    private ConfigClamp() {}

    public static int integer(int value, int minimum, int maximum) {
        return Math.clamp(value, minimum, maximum);
    }

    public static long longValue(long value, long minimum, long maximum) {
        return Math.clamp(value, minimum, maximum);
    }

    public static double decimal(double value, double minimum, double maximum) {
        // Math.clamp returns NaN for a NaN input, so every non-finite value, including positive
        // infinity, maps to the minimum; with a range of 0..10, Infinity gives 0, not 10.
        if (!Double.isFinite(value)) return minimum;
        return Math.clamp(value, minimum, maximum);
    }

    public static List<Double> decimals(
            List<? extends Number> values, List<Double> defaults, double minimum, double maximum) {
        // A list of the wrong length is replaced wholesale by a copy of the defaults, and those
        // defaults are not clamped. A list of the right length is clamped element by element.
        if (values.size() != defaults.size()) return List.copyOf(defaults);
        return values.stream()
                .map(Number::doubleValue)
                .map(value -> decimal(value, minimum, maximum))
                .toList();
    }

    public static List<Integer> integers(
            List<? extends Number> values, List<Integer> defaults, int minimum, int maximum) {
        if (values.size() != defaults.size()) return List.copyOf(defaults);
        // intValue truncates fractions before clamping, so 2.7 becomes 2.
        return values.stream()
                .map(Number::intValue)
                .map(value -> integer(value, minimum, maximum))
                .toList();
    }
}
