/*
 * Builds NeoForge config entries whose file comments state unit, default and range, and reads them
 * back as bounded values. The spec validators check only that entries are numbers. Range
 * enforcement happens when values are read: the raw value goes through ConfigClamp, and a warning
 * is logged if clamping changed it. List readers first require the exact default length and
 * otherwise log and use the defaults.
 */
package com.calrivex.ascendersroad.core.config;

import com.calrivex.ascendersroad.AscendersRoad;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Small NeoForge config helpers that attach range comments and clamp values on read. */
public final class ConfigValues {
    private ConfigValues() {}

    public static ModConfigSpec.ConfigValue<Number> number(
            ModConfigSpec.Builder builder, String key, Number defaultValue, String unit, Number minimum, Number maximum) {
        // The range appears only in the comment; the validator accepts any Number, so out-of-range
        // values load and are clamped later by the readers below.
        return builder.comment("Unit: " + unit + ". Default: " + defaultValue
                        + ". Allowed range: " + minimum + " to " + maximum + ".")
                .define(key, defaultValue, Number.class::isInstance);
    }

    public static ModConfigSpec.ConfigValue<List<? extends Number>> numbers(
            ModConfigSpec.Builder builder, String key, List<? extends Number> defaults,
            String unit, Number minimum, Number maximum, int expectedCount) {
        // The generated comment uses "value" for a count of one and "values" otherwise; the length
        // itself is checked when read, not by the spec.
        return builder.comment("Ordered by ability rank; exactly " + expectedCount
                        + (expectedCount == 1 ? " value." : " values.")
                        + " Unit: " + unit + ". Allowed range per value: " + minimum + " to " + maximum + ".")
                .defineList(key, defaults, null, Number.class::isInstance);
    }

    public static int integer(ModConfigSpec.ConfigValue<Number> value, int minimum, int maximum, String path) {
        // A stored 7.9 becomes 7 here before clamping, and since only 7 and the clamped result are
        // compared, the truncation itself does not trigger a warning.
        int raw = value.get().intValue();
        int safe = ConfigClamp.integer(raw, minimum, maximum);
        // With a range of 0..100, a stored 150 returns 100 and logs that 150 was replaced.
        warnIfChanged(path, raw, safe);
        return safe;
    }

    public static long longValue(ModConfigSpec.ConfigValue<Number> value, long minimum, long maximum, String path) {
        long raw = value.get().longValue();
        long safe = ConfigClamp.longValue(raw, minimum, maximum);
        warnIfChanged(path, raw, safe);
        return safe;
    }

    public static double decimal(ModConfigSpec.ConfigValue<Number> value, double minimum, double maximum, String path) {
        double raw = value.get().doubleValue();
        double safe = ConfigClamp.decimal(raw, minimum, maximum);
        // A stored NaN becomes the minimum, and because Double.compare treats NaN as different
        // from any number, the warning is logged.
        warnIfChanged(path, raw, safe);
        return safe;
    }

    public static List<Double> decimals(
            ModConfigSpec.ConfigValue<List<? extends Number>> value, List<Double> defaults,
            double minimum, double maximum, String path) {
        List<? extends Number> raw = value.get();
        // The length is checked here first, so a wrong-length list logs this specific warning
        // instead of silently taking ConfigClamp's default fallback.
        if (raw.size() != defaults.size()) {
            AscendersRoad.LOGGER.warn("Config {} needs {} values but found {}; using defaults",
                    path, defaults.size(), raw.size());
            return List.copyOf(defaults);
        }
        List<Double> safe = ConfigClamp.decimals(raw, defaults, minimum, maximum);
        // Logs once for the whole list, showing the entire clamped list rather than each changed
        // element.
        if (!numericallyEqual(raw, safe)) {
            AscendersRoad.LOGGER.warn("Config {} contained values outside {}..{}; using {}",
                    path, minimum, maximum, safe);
        }
        return safe;
    }

    public static List<Integer> integers(
            ModConfigSpec.ConfigValue<List<? extends Number>> value, List<Integer> defaults,
            int minimum, int maximum, String path) {
        List<? extends Number> raw = value.get();
        if (raw.size() != defaults.size()) {
            AscendersRoad.LOGGER.warn("Config {} needs {} values but found {}; using defaults",
                    path, defaults.size(), raw.size());
            return List.copyOf(defaults);
        }
        List<Integer> safe = ConfigClamp.integers(raw, defaults, minimum, maximum);
        // The comparison runs against the raw values, so a fractional entry such as 2.5 that
        // intValue turns into 2 also counts as a change and logs a warning.
        if (!numericallyEqual(raw, safe)) {
            AscendersRoad.LOGGER.warn("Config {} contained values outside {}..{}; using {}",
                    path, minimum, maximum, safe);
        }
        return safe;
    }

    private static void warnIfChanged(String path, Number raw, Number safe) {
        // Comparing as doubles lets one method serve int, long and double readers.
        if (Double.compare(raw.doubleValue(), safe.doubleValue()) != 0) {
            AscendersRoad.LOGGER.warn("Config {}={} is outside its allowed range; using {}", path, raw, safe);
        }
    }

    /**
     * Equal lengths are required; elements are compared pairwise with Double.compare, so 0.0 and
     * -0.0 count as different, and NaN counts as equal to NaN.
     */
    private static boolean numericallyEqual(List<? extends Number> left, List<? extends Number> right) {
        if (left.size() != right.size()) return false;
        for (int index = 0; index < left.size(); index++) {
            if (Double.compare(left.get(index).doubleValue(), right.get(index).doubleValue()) != 0) return false;
        }
        return true;
    }
}
