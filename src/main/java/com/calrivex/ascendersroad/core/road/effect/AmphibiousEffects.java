package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.nature.AmphibiousRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

/** Nature Road (Fishing / Amphibious) — oxygen, swim speed, underwater vision and regeneration. */
public final class AmphibiousEffects {
    private AmphibiousEffects() { }

    /** Oxygen-loss chance of skipping air loss this check, 0 when no rank is owned. */
    public static ChancePercent airLossSkipChance(PlayerProgress progress) {
        // This module resolves directly to a single rank, null when none is owned, rather than to
        // a Bonuses bundle.
        AmphibiousRoad.AmphibiousRank rank = AmphibiousRoad.MODULE.resolve(progress);
        return rank == null ? ChancePercent.ZERO
                : new ChancePercent(rank.oxygenLoss().value());
    }

    /** Whether this air-loss check is skipped, per the oxygen-loss chance. */
    public static boolean skipsAirLoss(PlayerProgress progress, ChanceRoller roller) {
        return roller.succeeds(airLossSkipChance(progress));
    }

    /** Extra swim efficiency as a fraction, 0 when no rank is owned. */
    public static double swimEfficiencyBonus(PlayerProgress progress) {
        AmphibiousRoad.AmphibiousRank rank = AmphibiousRoad.MODULE.resolve(progress);
        // Percent to fraction: a swim speed of 20 returns 0.20.
        return rank == null ? 0.0D : rank.swimSpeed().value() / 100.0D;
    }

    /** Regeneration amplifier to grant, or -1 when absent. */
    public static int regenAmplifier(PlayerProgress progress) {
        AmphibiousRoad.AmphibiousRank rank = AmphibiousRoad.MODULE.resolve(progress);
        return rank == null ? AmphibiousRoad.NO_REGEN : rank.regenAmplifier();
    }

    /** Whether the owned rank grants clear underwater vision. */
    public static boolean hasClearVision(PlayerProgress progress) {
        AmphibiousRoad.AmphibiousRank rank = AmphibiousRoad.MODULE.resolve(progress);
        return rank != null && rank.clearVision();
    }
}
