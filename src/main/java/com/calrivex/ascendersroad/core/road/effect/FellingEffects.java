package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.power.FellingRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;

/** Power Road — Felling extra logs, drop collection and hunger reduction. */
public final class FellingEffects {
    private FellingEffects() { }

    /** Felling extra logs. */
    public static int extraLogs(PlayerProgress progress) {
        // The resolved value is used without a null check, so resolve must return a value even for
        // players with no Felling rank.
        return FellingRoad.resolve(progress).extraBlocks();
    }

    /** Whether the felled tree's drops are collected. */
    public static boolean collectsDrops(PlayerProgress progress) {
        return FellingRoad.resolve(progress).collectsDrops();
    }

    /** Felling hunger reduction. */
    public static ReductionPercent hungerReduction(PlayerProgress progress) {
        return FellingRoad.resolve(progress).hungerReduction();
    }
}
