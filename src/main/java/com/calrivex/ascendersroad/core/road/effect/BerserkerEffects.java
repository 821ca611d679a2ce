package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

/** Pure Berserker Road rules. */
public final class BerserkerEffects {
    private BerserkerEffects() { }

    /** Last Stand: strictly below the health threshold -- a player exactly at it is not. */
    public static boolean isLastStandActive(
            BerserkerRoad.LastStand lastStand,
            double currentHealth,
            double maximumHealth
    ) {
        // The positive-maximum guard avoids dividing by zero. With a threshold of 0.3 and 20 max
        // health, 6.0 is not active and 5.9 is.
        return lastStand != null && maximumHealth > 0.0D
                && currentHealth / maximumHealth < lastStand.healthThreshold().fraction();
    }

    /**
     * Total melee damage bonus: Fury's bonus plus, while Last Stand is active, Last Stand's
     * flat bonus. Shield penalties reduce the final total.
     */
    public static BonusPercent meleeDamageBonus(
            BerserkerRoad.Bonuses bonuses,
            boolean lastStandActive,
            boolean shieldEquipped
    ) {
        // Fury and Last Stand percents are summed first and the shield penalty is applied once to
        // the total. For example, 10 + 15 gives 25 before the penalty.
        double percent = bonuses.fury() == null ? 0.0D
                : bonuses.fury().meleeDamage().value();
        if (lastStandActive && bonuses.lastStand() != null) {
            percent += bonuses.lastStand().meleeDamage().value();
        }
        return reduced(percent, bonuses, shieldEquipped);
    }

    /** Total attack-speed bonus (only Last Stand grants one), shield-penalty reduced. */
    public static BonusPercent attackSpeedBonus(
            BerserkerRoad.Bonuses bonuses,
            boolean lastStandActive,
            boolean shieldEquipped
    ) {
        double percent = lastStandActive && bonuses.lastStand() != null
                ? bonuses.lastStand().attackSpeed().value() : 0.0D;
        return reduced(percent, bonuses, shieldEquipped);
    }

    /**
     * Bloodletting self-heal:
     * {@code min(victimMaximumHealth × victimHealthHealing, maximumHealing)}, shield-penalty reduced.
     * Returns 0 when Bloodletting is not owned or the victim reports no health.
     */
    public static double bloodlettingHealing(
            BerserkerRoad.Bonuses bonuses,
            double victimMaximumHealth,
            boolean shieldEquipped
    ) {
        BerserkerRoad.BloodlettingRank bloodletting = bonuses.bloodletting();
        // A victim with no positive maximum health heals nothing, and its health is never
        // multiplied.
        if (bloodletting == null || victimMaximumHealth <= 0.0D) {
            return 0.0D;
        }
        // The heal is the victim's maximum health times the fraction, capped by the maximum. With
        // 40 max health, a fraction of 0.1 and a cap of 3, the result is min(4, 3) = 3.
        double healing = Math.min(
                victimMaximumHealth * bloodletting.victimHealthHealing().fraction(),
                bloodletting.maximumHealing().value());
        return shieldEquipped ? bonuses.shieldPenalty().applyTo(healing) : healing;
    }

    /** Momentum's stored unpenalized bonus, shield-penalty reduced at read time. */
    public static BonusPercent momentumBonus(
            BonusPercent unpenalized,
            BerserkerRoad.Bonuses bonuses,
            boolean shieldEquipped
    ) {
        // The stored value stays unpenalized, so equipping or removing a shield changes the
        // effective bonus on the next read without rewriting what is stored.
        return reduced(unpenalized.value(), bonuses, shieldEquipped);
    }

    /** Critical-hit multiplier with {@code bonus} additively applied to a base multiplier. */
    public static float addCriticalDamage(float currentMultiplier, BonusPercent bonus) {
        // The percent becomes an additive multiplier step: 1.5 plus 25 percent gives 1.75.
        return currentMultiplier + (float) (bonus.value() / 100.0D);
    }

    private static BonusPercent reduced(
            double percent,
            BerserkerRoad.Bonuses bonuses,
            boolean shieldEquipped
    ) {
        // Every penalized bonus in this class passes through here, so the shield penalty is
        // applied in one place only.
        return new BonusPercent(shieldEquipped
                ? bonuses.shieldPenalty().applyTo(percent) : percent);
    }
}
