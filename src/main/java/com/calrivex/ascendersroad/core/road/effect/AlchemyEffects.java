/*
 * Turns the Alchemist Road's resolved bonuses into concrete outcomes: bonus Fortune levels, a
 * duration percent and a refill decision. Each roll has a pure form that takes resolved bonuses
 * and a ChanceRoller, plus a ServerPlayer form that resolves the player's attachment progress and
 * wraps the player's random source. A test can therefore drive the pure form with a scripted
 * roller.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.farming.alchemy.AlchemyRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.server.level.ServerPlayer;

/** Alchemist Road — Fungtunate fortune procs, Lasting Brew duration and Second Sip. */
public final class AlchemyEffects {
    private AlchemyEffects() { }

    /** Fungtunate: flat +levels of Fortune with a flat proc chance. */
    public static int rollFungtunateFortune(AlchemyRoad.Bonuses bonuses, ChanceRoller roller) {
        AlchemyRoad.FungtunateRank fungtunate = bonuses.fungtunate();
        // Returning early skips the roll entirely, so a missing or zero-level rank draws no random
        // value.
        if (fungtunate == null || fungtunate.fortuneLevels() <= 0) {
            return 0;
        }
        // Example: a rank worth 2 levels returns 2 on a successful roll and 0 on a miss.
        return roller.succeeds(fungtunate.chance()) ? fungtunate.fortuneLevels() : 0;
    }

    public static int rollFungtunateFortune(ServerPlayer player) {
        return rollFungtunateFortune(AlchemyRoad.MODULE.resolve(ARAttachments.get(player)),
                new ChanceRoller(player.getRandom()::nextDouble));
    }

    /** Lasting Brew duration bonus, 0 when absent. */
    public static BonusPercent lastingBrewDuration(PlayerProgress progress) {
        AlchemyRoad.LastingBrewRank rank = AlchemyRoad.MODULE.resolve(progress).lastingBrew();
        return rank == null ? BonusPercent.ZERO : rank.duration();
    }

    /** Second Sip: rolls the refill chance; never triggers without the rank. */
    public static boolean rollSecondSip(AlchemyRoad.Bonuses bonuses, ChanceRoller roller) {
        AlchemyRoad.SecondSipRank secondSip = bonuses.secondSip();
        // && short-circuits, so without the rank no random value is drawn.
        return secondSip != null && roller.succeeds(secondSip.refillChance());
    }

    public static boolean rollSecondSip(ServerPlayer player) {
        return rollSecondSip(AlchemyRoad.MODULE.resolve(ARAttachments.get(player)),
                new ChanceRoller(player.getRandom()::nextDouble));
    }
}
