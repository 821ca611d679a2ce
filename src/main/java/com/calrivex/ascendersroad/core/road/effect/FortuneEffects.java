/*
 * Computes bonus Fortune levels for a player's mined block. It turns the resolved Fortune Road
 * ranks into a roll profile and hands that profile to a FortuneRollService, which keeps per-player
 * proc state. One static service is shared by all players and keyed by UUID; clearCooldown drops
 * one player's entry. The other methods expose Multifortune chances as float probabilities, and
 * they delegate applying extra levels to a tool and checking for Silk Touch to VirtualFortuneLoot.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneProcSounds;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneRollService;
import com.calrivex.ascendersroad.core.road.effect.fortune.VirtualFortuneLoot;
import com.calrivex.ascendersroad.core.road.mechanic.mining.fortune.FortuneRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Fortune Road — Fortunate / Multifortune / Motherlode bonus rolls applied to mined blocks.
 * Proc state lives on one shared {@link FortuneRollService}.
 */
public final class FortuneEffects {
    /**
     * Static and shared, so proc state persists across calls until it is cleared per player.
     */
    private static final FortuneRollService ROLLS = new FortuneRollService();

    private FortuneEffects() { }

    /** Bonus Fortune levels for a broken block; a proc plays its sounds. */
    public static int rollBonusFortune(ServerPlayer player) {
        // Progress is resolved again on every call, so a rank change applies to the next block
        // broken.
        PlayerProgress progress = ARAttachments.get(player);
        FortuneRoad.Bonuses bonuses = FortuneRoad.MODULE.resolve(progress);
        FortuneRollService.Outcome outcome = ROLLS.roll(
                player.getUUID(),
                profile(bonuses),
                new ChanceRoller(player.getRandom()::nextDouble),
                player.serverLevel()::getGameTime);
        // Sounds are requested on every roll, hit or miss, with the outcome's extra-hit count and
        // jackpot flag.
        FortuneProcSounds.play(player, outcome.additionalHits(), outcome.jackpotTriggered());
        return outcome.bonusFortune();
    }

    private static FortuneRollService.RollProfile profile(FortuneRoad.Bonuses bonuses) {
        FortuneRoad.FortunateRank fortunate = bonuses.fortunate();
        FortuneRoad.MultifortuneRank multifortune = bonuses.multifortune();
        FortuneRoad.Motherlode motherlode = bonuses.motherlode();
        // Absent ranks map to a null primary roll, a null jackpot roll and an empty Multifortune
        // list, rather than to zero-value rolls.
        return new FortuneRollService.RollProfile(
                fortunate == null ? null
                        : new FortuneRollService.PrimaryRoll(fortunate.chance(),
                                fortunate.fortuneLevels()),
                multifortune == null ? List.of() : multifortune.rolls(),
                motherlode == null ? null
                        : new FortuneRollService.JackpotRoll(motherlode.chance(),
                                motherlode.fortuneLevels(), motherlode.cooldown()));
    }

    /**
     * Multifortune chances as probabilities for the given {@code rank} (1..N),
     * empty when that rank is absent.
     */
    static float[] multifortuneChances(int rank) {
        // Ranks are 1-based against the tuning list: rank 2 reads index 1, and 0 or any rank past
        // the list size returns an empty array.
        if (rank < 1 || rank > FortuneRoad.MODULE.tuning().multifortune().size()) {
            return new float[0];
        }
        return toProbabilities(FortuneRoad.MODULE.tuning().multifortune().get(rank - 1));
    }

    private static float[] toProbabilities(FortuneRoad.MultifortuneRank rank) {
        float[] probabilities = new float[rank.rolls().size()];
        for (int index = 0; index < probabilities.length; index++) {
            // Narrows each double probability to float.
            probabilities[index] = (float) rank.rolls().get(index).probability();
        }
        return probabilities;
    }

    /** Clears a player's proc cooldowns. */
    public static void clearCooldown(UUID playerId) {
        ROLLS.clear(playerId);
    }

    /** The tool with {@code bonusLevels} extra Fortune levels applied. */
    public static ItemStack withBonusFortune(ServerLevel level, ItemStack tool, int bonusLevels) {
        return VirtualFortuneLoot.withBonusFortune(level, tool, bonusLevels);
    }

    /** Whether the tool carries Silk Touch. */
    public static boolean hasSilkTouch(ServerLevel level, ItemStack tool) {
        return VirtualFortuneLoot.hasSilkTouch(level, tool);
    }
}
