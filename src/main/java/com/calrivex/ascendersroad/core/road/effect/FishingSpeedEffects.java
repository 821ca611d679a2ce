package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.speed.FishingSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

import net.minecraft.server.level.ServerPlayer;

/** Speed Road (Fishing) — Yummy Lure bite reduction and Frenzy extra catches. */
public final class FishingSpeedEffects {
    private FishingSpeedEffects() { }

    /** Yummy Lure bite-time reduction, 0 when absent. */
    public static ReductionPercent biteReduction(PlayerProgress progress) {
        FishingSpeedRoad.YummyLureRank rank =
                FishingSpeedRoad.MODULE.resolve(progress).yummyLure();
        // An absent rank maps to ZERO, so callers can apply the reduction without checking.
        return rank == null ? ReductionPercent.ZERO : rank.reduction();
    }

    /**
     * Frenzy total extra catches: the double chance is rolled first and, when it hits,
     * the roll stops; only on a miss does the flat extra roll apply.
     * Never triggers without the rank.
     */
    public static int rollExtraCatches(FishingSpeedRoad.Bonuses bonuses, ChanceRoller roller) {
        FishingSpeedRoad.FrenzyRank frenzy = bonuses.frenzy();
        if (frenzy == null) {
            return 0;
        }
        // The positive check skips the draw when no double chance is set. A hit returns 2 without
        // rolling the flat extra, so the results are only 0, 1 or 2.
        if (frenzy.doubleChance().value() > 0.0D && roller.succeeds(frenzy.doubleChance())) {
            return 2;
        }
        return roller.succeeds(frenzy.extra()) ? 1 : 0;
    }

    public static int rollExtraCatches(ServerPlayer player) {
        return rollExtraCatches(FishingSpeedRoad.MODULE.resolve(ARAttachments.get(player)),
                new ChanceRoller(player.getRandom()::nextDouble));
    }
}
