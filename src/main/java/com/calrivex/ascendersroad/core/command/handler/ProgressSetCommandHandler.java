/*
 * Admin setters for a player's overall level, XP, unspent points and single stat allocations. Each
 * one reads the target's PlayerProgress, builds a new OverallState from the old one with one field
 * replaced or recomputed, hands it to AdminProgressStore, then reports the outcome and returns the
 * stored value as the command result. Level and stat values are clamped to configured caps, and
 * the feedback notes when clamping happened.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.StatEffects;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.command.support.AdminProgressStore;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.xp.OverallXpService;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class ProgressSetCommandHandler {
    private ProgressSetCommandHandler() {
    }

    public static int setOverallLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        int requested = IntegerArgumentType.getInteger(context, "value");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        // The cap follows the player's current ascension; e.g. requesting 80 with cap 50 stores 50
        // and appends "(clamped to cap 50)".
        int cap = ConfigCoordinator.current().progression().xpCurve().levelCap(overall.ascension());
        int level = Math.min(requested, cap);
        // XP into the level is reset to 0, so the player starts at the beginning of the stored
        // level; points and allocations are kept.
        AdminProgressStore.store(target, progress.withOverall(new OverallState(0L, level, overall.ascension(),
                overall.unspentPoints(), overall.allocated())));
        CommandFeedback.success(context, "%s overall level set to %d%s"
                .formatted(CommandFeedback.playerName(target), level,
                        level != requested ? " (clamped to cap " + cap + ")" : ""));
        return level;
    }

    public static int setOverallXp(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        long value = LongArgumentType.getLong(context, "value");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        // The requested value counts as XP earned from the start of the current level: existing XP
        // into the level is dropped, and the whole amount is then awarded through applyAward with
        // the current curve.
        OverallState base = new OverallState(0L, overall.level(), overall.ascension(),
                overall.unspentPoints(), overall.allocated());
        // A value of 0 skips the award and only clears XP within the current level; the reply
        // shows the resulting level and leftover XP rather than echoing the input.
        OverallState result = value > 0L
                ? OverallXpService.applyAward(base, value, ConfigCoordinator.current().progression().xpCurve())
                : base;
        AdminProgressStore.store(target, progress.withOverall(result));
        CommandFeedback.success(context, "%s overall XP set: level %d, %d into next"
                .formatted(CommandFeedback.playerName(target), result.level(), result.xp()));
        return result.level();
    }

    public static int setOverallPoints(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        int value = IntegerArgumentType.getInteger(context, "value");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        // Only the unspent count is replaced; XP, level, ascension and allocations stay as they
        // were.
        AdminProgressStore.store(target, progress.withOverall(new OverallState(overall.xp(),
                overall.level(), overall.ascension(), value, overall.allocated())));
        CommandFeedback.success(context, "%s unspent points set to %d"
                .formatted(CommandFeedback.playerName(target), value));
        return value;
    }

    public static int setStat(CommandContext<CommandSourceStack> context, StatType stat)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        int requested = IntegerArgumentType.getInteger(context, "value");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        int cap = ConfigCoordinator.current().attributes().perStatCap();
        // A per-stat cap of 0 or below means no cap; e.g. cap 10 with a request of 15 stores 10,
        // while cap 0 stores 15.
        int value = cap > 0 ? Math.min(requested, cap) : requested;
        // The allocations are copied into a fresh EnumMap before the put, so the previous state's
        // map is left unmodified and other stats keep their values.
        Map<StatType, Integer> allocated = new EnumMap<>(overall.allocated());
        allocated.put(stat, value);
        AdminProgressStore.store(target, progress.withOverall(new OverallState(overall.xp(),
                overall.level(), overall.ascension(), overall.unspentPoints(), allocated)));
        // The bracketed summary describes the effect of the stored points, computed from the
        // configured stat values.
        CommandFeedback.success(context, "%s %s set to %d points [%s]%s".formatted(
                CommandFeedback.playerName(target), stat.getSerializedName(), value,
                StatEffects.summary(stat, value, ConfigCoordinator.current().attributes().statValues()),
                value != requested ? " (clamped to per-stat cap " + cap + ")" : ""));
        return value;
    }
}
