/*
 * Adjusts experience, lapis, anvil and grindstone values from a player's Frugality bonuses. When a
 * bonus component is null, the methods return 0 or false for refunds and the vanilla value for
 * costs.
 */
package com.calrivex.ascendersroad.core.road.effect.enchanting;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality.FrugalityRoad;

/**
 * Pure Frugality effect math: experience return, lapis return, thrifty anvil and essence return.
 */
public final class FrugalityEffects {
    private FrugalityEffects() {
    }

    public static int xpRefundPoints(FrugalityRoad.Bonuses bonuses, int effectiveCost) {
        if (bonuses.xpReturn() == null || effectiveCost <= 0) {
            return 0;
        }
        // The refund is the cost minus the refund value's applyTo result, rounded. If applyTo
        // turns a cost of 30 into 24, 6 points come back; a cost of 0 or below refunds nothing.
        double refunded = effectiveCost - bonuses.xpReturn().refund().applyTo(effectiveCost);
        return (int) Math.round(refunded);
    }

    public static boolean refundsLapis(FrugalityRoad.Bonuses bonuses, ChanceRoller roller) {
        // The roller is consulted only when the lapis bonus exists, so no chance is rolled
        // otherwise.
        return bonuses.lapisReturn() != null && roller.succeeds(bonuses.lapisReturn().chance());
    }

    public static int reducedAnvilCost(FrugalityRoad.Bonuses bonuses, int compositeCost) {
        if (bonuses.thriftyAnvil() == null || compositeCost <= 0) {
            return compositeCost;
        }
        int reduced = (int) Math.round(bonuses.thriftyAnvil().reduction().applyTo(compositeCost));
        // A positive cost never falls below 1 after reduction; a cost of 0 or below passes through
        // unchanged.
        return Math.max(1, reduced);
    }

    public static int boostedGrindstoneXp(FrugalityRoad.Bonuses bonuses, int vanillaXp) {
        // Grindstone XP of 0 or less passes through without the essence bonus.
        if (bonuses.essenceReturn() == null || vanillaXp <= 0) {
            return vanillaXp;
        }
        return (int) Math.round(bonuses.essenceReturn().bonus().applyTo(vanillaXp));
    }
}
