/*
 * Rolls the Fishing Treasure Road's luck and extra-treasure procs for one catch from resolved
 * bonuses. Each roll has a pure form that takes bonuses and a ChanceRoller, and a ServerPlayer
 * form that resolves the player's progress and wraps the player's random source. The ranks that
 * are present decide how many values are drawn from the roller and in what order.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.treasure.FishingTreasureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import net.minecraft.server.level.ServerPlayer;

/** Treasure Road (Fishing) — Lucky Bobber / Ocean's Trove luck and Legendary Catch. */
public final class FishingTreasureEffects {
    private FishingTreasureEffects() { }

    /** Luck levels added by the roll, plus how many Ocean's Trove procs landed. */
    public record LuckRoll(int luckBonus, int oceansTroveHits) { }

    /** Rolls Lucky Bobber and every Ocean's Trove proc. */
    public static LuckRoll rollLuck(
            FishingTreasureRoad.Bonuses bonuses,
            ChanceRoller roller
    ) {
        int luck = 0;
        int troveHits = 0;
        FishingTreasureRoad.LuckyBobberRank lucky = bonuses.luckyBobber();
        // Lucky Bobber is rolled before any Ocean's Trove chance, so with a scripted roller its
        // result comes from the first value drawn.
        if (lucky != null && roller.succeeds(lucky.chance())) {
            luck += lucky.luckLevels();
        }
        FishingTreasureRoad.OceansTroveRank trove = bonuses.oceansTrove();
        if (trove != null) {
            // Each listed chance is an independent roll worth exactly one luck level. Example:
            // Lucky Bobber hitting for 2 levels plus two of three trove chances hitting gives
            // LuckRoll(4, 2).
            for (ChancePercent chance : trove.chances()) {
                if (roller.succeeds(chance)) {
                    luck += 1;
                    troveHits += 1;
                }
            }
        }
        return new LuckRoll(luck, troveHits);
    }

    public static LuckRoll rollLuck(ServerPlayer player) {
        return rollLuck(FishingTreasureRoad.MODULE.resolve(ARAttachments.get(player)),
                new ChanceRoller(player.getRandom()::nextDouble));
    }

    /** Legendary Catch: number of extra treasures, 0 when absent or the roll misses. */
    public static int rollLegendaryTreasures(
            FishingTreasureRoad.Bonuses bonuses,
            ChanceRoller roller
    ) {
        FishingTreasureRoad.LegendaryCatchRank legendary = bonuses.legendaryCatch();
        if (legendary == null) {
            return 0;
        }
        // The extra treasures are all or nothing on a single roll.
        return roller.succeeds(legendary.chance()) ? legendary.extraTreasures() : 0;
    }

    public static int rollLegendaryTreasures(ServerPlayer player) {
        return rollLegendaryTreasures(FishingTreasureRoad.MODULE.resolve(ARAttachments.get(player)),
                new ChanceRoller(player.getRandom()::nextDouble));
    }
}
