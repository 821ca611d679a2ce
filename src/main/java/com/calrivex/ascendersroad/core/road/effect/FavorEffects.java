package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.favor.FavorRoad;

/** Favor Road — Favored Hand roll count and Reroll availability. */
public final class FavorEffects {
    private FavorEffects() { }

    /** Favored Hand roll count, 1 when absent. */
    public static int favoredHandRollCount(PlayerProgress progress) {
        FavorRoad.FavoredHandRank rank = FavorRoad.MODULE.resolve(progress).favoredHand();
        // 1 means a single ordinary roll, so callers can loop on the count without checking
        // ownership.
        return rank == null ? 1 : rank.rollCount();
    }

    /** Whether Favored Hand procs. Never triggers without the rank. */
    public static boolean rollsFavoredHand(PlayerProgress progress, ChanceRoller roller) {
        FavorRoad.FavoredHandRank rank = FavorRoad.MODULE.resolve(progress).favoredHand();
        // No chance is rolled when the rank is absent.
        return rank != null && roller.succeeds(rank.chance());
    }

    public static boolean hasReroll(PlayerProgress progress) {
        return FavorRoad.MODULE.resolve(progress).reroll() != null;
    }

    /** Configured reroll cooldown in ticks, 0 when the player does not own Reroll. */
    public static int rerollCooldownTicks(PlayerProgress progress) {
        FavorRoad.RerollRank rank = FavorRoad.MODULE.resolve(progress).reroll();
        // Zero here does not tell "no cooldown" apart from "no Reroll". Use hasReroll to gate the
        // feature.
        return rank == null ? 0 : rank.cooldown().toTicks();
    }
}
