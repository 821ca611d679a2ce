/*
 * Per-point rates that StatEffects.forStat multiplies by a stat's allocated points to get each
 * modifier amount. The compact constructor clamps every component, so no instance, DEFAULT
 * included, can hold a value outside 0 to 100.
 */
package com.calrivex.ascendersroad.core.attribute;

/**
 * Config-facing tuning values for positive-only stat scaling. Every value is
 * clamped to the range 0 to 100.
 */
public record StatValues(
        double mightAttackPerPoint,
        double mightArmorPerPoint,
        double fortitudeHealthPerPoint,
        double fortitudeFallReductionPerPoint,
        double fortitudeKnockbackPerPoint,
        double reflexAttackSpeedPerPoint,
        double reflexMoveSpeedPercentPerPoint,
        double luckPerPoint) {

    /**
     * The arguments follow component order. The seventh value, 0.1, is a percent per point, unlike
     * the other fractions and flat amounts.
     */
    public static final StatValues DEFAULT = new StatValues(
            0.125,
            0.01,
            0.25,
            0.001,
            0.001,
            0.001,
            0.1,
            0.25);

    public StatValues {
        mightAttackPerPoint = clamp(mightAttackPerPoint);
        mightArmorPerPoint = clamp(mightArmorPerPoint);
        fortitudeHealthPerPoint = clamp(fortitudeHealthPerPoint);
        fortitudeFallReductionPerPoint = clamp(fortitudeFallReductionPerPoint);
        fortitudeKnockbackPerPoint = clamp(fortitudeKnockbackPerPoint);
        reflexAttackSpeedPerPoint = clamp(reflexAttackSpeedPerPoint);
        reflexMoveSpeedPercentPerPoint = clamp(reflexMoveSpeedPercentPerPoint);
        luckPerPoint = clamp(luckPerPoint);
    }

    private static double clamp(double value) {
        // For example, 150.0 becomes 100.0 and -2.0 becomes 0.0.
        return Math.clamp(value, 0.0, 100.0);
    }
}
