/*
 * Turns a base amount into Discipline and Overall XP with decimal arithmetic, so the same inputs
 * always give the same numbers. Activity bonuses are gathered in an XpModifierAccumulator, and
 * both amounts then go through scale, which rounds half up and clamps to long.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.api.xp.XpBonusContribution;
import com.calrivex.ascendersroad.api.xp.XpGrantCategory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Deterministic bonus and rounding pipeline for one positive Discipline XP award.
 *
 * <p>Activity awards add Scholar and external percentage bonuses and may be doubled by insight.
 * Overall XP is a configured percentage of the base amount, plus Scholar conversion for activity
 * awards. Other categories keep their requested Discipline XP.</p>
 */
public final class DisciplineXpCalculator {

    private DisciplineXpCalculator() {}

    public static DisciplineXpCalculation calculate(
            long baseAmount,
            XpGrantCategory category,
            double configuredOverallPercent,
            double activityScholarPercent,
            double activityScholarConversionPercent,
            boolean activityDoubleProc,
            ResourceLocation scholarSourceId,
            List<XpBonusContribution> externalContributions) {
        // A non-positive base gives zero for both amounts and no contributions.
        if (baseAmount <= 0L) {
            return new DisciplineXpCalculation(0L, 0L, List.of());
        }
        XpModifierAccumulator bonuses = new XpModifierAccumulator();
        if (category == XpGrantCategory.ACTIVITY) {
            if (activityScholarPercent > 0.0D) {
                bonuses.add(scholarSourceId, activityScholarPercent);
            }
            bonuses.addAll(externalContributions);
        }

        long disciplineXp;
        if (category == XpGrantCategory.ACTIVITY) {
            // Discipline XP is base × (100 + total bonus)%, times 2 on an insight double; for
            // example, base 40 with a 25% total bonus gives 50, or 100 when doubled. A total bonus
            // of -100 or less yields 0.
            disciplineXp = scale(baseAmount, 100.0D + bonuses.totalBonusPercent(),
                    activityDoubleProc ? 2.0D : 1.0D);
        } else {
            disciplineXp = baseAmount;
        }
        // For example, 10% configured plus 5% Scholar conversion on base 10 gives 1.5, which
        // rounds half up to 2.
        double overallPercent = configuredOverallPercent
                + (category == XpGrantCategory.ACTIVITY ? activityScholarConversionPercent : 0.0D);
        long overallXp = scale(baseAmount, overallPercent, 1.0D);
        return new DisciplineXpCalculation(disciplineXp, overallXp, bonuses.contributions());
    }

    private static long scale(long baseAmount, double percent, double multiplier) {
        // Non-finite or non-positive inputs give 0 instead of throwing, which also covers a NaN
        // percent.
        if (baseAmount <= 0L || !Double.isFinite(percent) || percent <= 0.0D
                || !Double.isFinite(multiplier) || multiplier <= 0.0D) {
            return 0L;
        }
        // The division keeps 16 decimal places before the multiplier is applied, and only the
        // final value is rounded half up to a whole number.
        BigDecimal result = BigDecimal.valueOf(baseAmount)
                .multiply(BigDecimal.valueOf(percent))
                .divide(BigDecimal.valueOf(100L), 16, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(multiplier))
                .setScale(0, RoundingMode.HALF_UP);
        // Results at or above Long.MAX_VALUE are clamped instead of overflowing when converted.
        if (result.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) >= 0) {
            return Long.MAX_VALUE;
        }
        return result.longValue();
    }
}
