/*
 * Turns typed road values into short display strings. Each wrapper's value goes through one of the
 * two number overloads and gets a unit suffix or percent sign. Levels can instead be shown as
 * roman numerals.
 */
package com.calrivex.ascendersroad.core.road.presentation;

import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.HealthPoints;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formats typed road values for node descriptions, e.g. a bonus of 20.0 reads "+20%". */
public final class RoadValueFormatter {
    /**
     * Index is level minus one, so ROMAN[0] is level 1, and the array's length sets roman's upper
     * bound.
     */
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private RoadValueFormatter() {
    }

    /** 1 through 10 read as roman numerals; any other level is written in digits. */
    public static String roman(int value) {
        // Example: 4 reads ROMAN[3], "IV", while 0, negatives and 11 fall through to digits.
        return value >= 1 && value <= ROMAN.length ? ROMAN[value - 1] : Integer.toString(value);
    }

    public static String chance(ChancePercent value) {
        return number(value.value()) + "%";
    }

    public static String bonus(BonusPercent value) {
        return "+" + number(value.value()) + "%";
    }

    public static String reduction(ReductionPercent value) {
        return number(value.value()) + "%";
    }

    public static String seconds(Seconds value) {
        return number(value.value()) + "s";
    }

    public static String blocks(Blocks value) {
        // Singular only for exactly 1, so 0 and 2 both read "… blocks".
        return value.value() + (value.value() == 1 ? " block" : " blocks");
    }

    public static String health(HealthPoints value) {
        return number(value.value()) + " HP";
    }

    public static String healthPercent(HealthPercent value) {
        return number(value.value()) + "%";
    }

    public static String number(int value) {
        return Integer.toString(value);
    }

    /** At most two decimals, with trailing zeros dropped: 2.0 reads "2" and 90 / 60 reads "1.5". */
    public static String number(double value) {
        // Example: 1.005 becomes "1.005" through valueOf, then rounds half up to 1.01. 20.0
        // becomes 20.00, then strips to 2E+1, which toPlainString writes as "20" rather than in
        // exponent form.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
