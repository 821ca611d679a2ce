package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.road.effect.enchanting.EnchantRerollService;
import com.calrivex.ascendersroad.core.road.effect.enchanting.FavoredHandRoller;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Monte-Carlos the Favor reroll to show how much
 * accepting the best of {@code rolls} re-enchants improves the result
 * over a single roll. It reports the improvement rate and the average total
 * enchant levels gained by the best-of-{@code rolls} policy.
 *
 * <p>Each roll uses the {@link FavoredHandRoller#roll} helper.
 */
public final class FavorSimulationCommandHandler {
    private FavorSimulationCommandHandler() {}

    public static int simulate(CommandContext<CommandSourceStack> context) {
        int power = IntegerArgumentType.getInteger(context, "cost");
        int rolls = IntegerArgumentType.getInteger(context, "rolls");
        int trials = IntegerArgumentType.getInteger(context, "trials");

        CommandSourceStack source = context.getSource();
        RegistryAccess access = source.registryAccess();

        // Use the held item as the base; fall back to a diamond sword.
        ItemStack held = source.getEntity() instanceof LivingEntity holder
                ? holder.getMainHandItem()
                : ItemStack.EMPTY;
        ItemStack base = held.isEmpty() ? new ItemStack(Items.DIAMOND_SWORD) : FavoredHandRoller.baseFor(held);

        RandomSource random = RandomSource.create();
        // Totals are long because many trials summing levels can exceed int.
        long singleTotal = 0;
        long bestTotal = 0;
        long gainedSum = 0;
        int improved = 0;
        for (int trial = 0; trial < trials; trial++) {
            // Roll once for the single-roll baseline, then keep the best of the remaining rolls.
            int single = EnchantRerollService.totalLevels(FavoredHandRoller.roll(access, base, power, random));
            // Seeding best with the baseline makes it one of the rolls, so the loop draws only
            // rolls - 1 more; with rolls of 1 or less, best always equals single and nothing
            // counts as improved.
            int best = single;
            for (int i = 1; i < rolls; i++) {
                best = Math.max(best, EnchantRerollService.totalLevels(FavoredHandRoller.roll(access, base, power, random)));
            }
            singleTotal += single;
            bestTotal += best;
            // Ties count as no improvement.
            if (best > single) {
                improved++;
                // Only improved trials add to this sum, e.g. best 12 over single 9 adds 3.
                gainedSum += best - single;
            }
        }

        // The double cast keeps the fraction; zero trials gives NaN here instead of throwing.
        double singleAvg = (double) singleTotal / trials;
        double bestAvg = (double) bestTotal / trials;
        // Guarded because improved stays 0 whenever no extra roll beats its baseline.
        double gainWhenImproved = improved == 0 ? 0.0 : (double) gainedSum / improved;

        CommandFeedback.success(context, "Favor sim on %s — power %d, %d rolls, %,d trials"
                .formatted(base.getHoverName().getString(), power, rolls, trials));
        CommandFeedback.success(context, "Improved the roll: %,d/%,d (%.1f%%)"
                .formatted(improved, trials, 100.0 * improved / trials));
        CommandFeedback.success(context, "Avg total enchant levels — single %.2f, best-of-%d %.2f (+%.2f)"
                .formatted(singleAvg, rolls, bestAvg, bestAvg - singleAvg));
        CommandFeedback.success(context, "Avg gain when it improves: +%.2f levels"
                .formatted(gainWhenImproved));
        // The improved count becomes the command's result value.
        return improved;
    }
}
