/*
 * Brigadier handlers that read one target player's progress attachment and report it as chat
 * feedback. Each method resolves the "player" argument, fetches the player's progress through
 * ARAttachments.get, formats the values, and returns an int that becomes the command's result.
 * inspect also reads the live config for the XP curve and stat values. The two getters take an
 * extractor from the caller, so one handler serves any overall or per-discipline number.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.StatEffects;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.attribute.StatValues;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.feat.FeatType;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.function.ToLongFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

/**
 * Read-side command verbs: a unified inspection dump and quick value requests.
 */
public final class QueryCommandHandler {

    /**
     * Static-only holder; the private constructor blocks instantiation.
     */
    private QueryCommandHandler() {
    }

    /** High-level inspection dump of one player's whole progression. */
    public static int inspect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // If the selector does not resolve to exactly one player, this throws
        // CommandSyntaxException, Brigadier reports the error, and nothing below runs.
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        // Config is fetched on every call through ConfigCoordinator.current(), so the dump
        // reflects whatever configuration is current when the command runs.
        XpCurve curve = ConfigCoordinator.current().progression().xpCurve();
        StatValues values = ConfigCoordinator.current().attributes().statValues();

        CommandFeedback.success(context, "=== Ascender's Road: %s ===".formatted(CommandFeedback.playerName(target)));
        // The level cap is looked up by ascension, while XP-to-next is looked up by level. For
        // example, "XP 40 / 100" means overall.xp() is 40 and curve.xpToLevelUp(level) is 100.
        CommandFeedback.success(context, "Ascension %d | Level %d / %d | XP %d / %d to next | Unspent points: %d"
                .formatted(overall.ascension(), overall.level(), curve.levelCap(overall.ascension()),
                        overall.xp(), curve.xpToLevelUp(overall.level()), overall.unspentPoints()));

        StringBuilder stats = new StringBuilder("Stats:");
        // All stats go on a single line in enum declaration order. Each entry reads " name points
        // [summary]", where the summary comes from StatEffects for that point count and the
        // configured values.
        for (StatType stat : StatType.values()) {
            int points = overall.allocatedIn(stat);
            stats.append(" %s %d [%s]".formatted(stat.getSerializedName(), points,
                    StatEffects.summary(stat, points, values)));
        }
        CommandFeedback.success(context, stats.toString());

        StringBuilder disciplines = new StringBuilder("Disciplines:");
        for (DisciplineType type : DisciplineType.values()) {
            DisciplineProgress discipline = progress.discipline(type);
            disciplines.append(" %s Lv%d/xp%d/pts%d".formatted(type.getSerializedName(), discipline.level(),
                    discipline.xp(), discipline.unspentPoints()));
        }
        CommandFeedback.success(context, disciplines.toString());

        StringBuilder feats = new StringBuilder("Feats:");
        for (FeatType type : FeatType.values()) {
            // m is the feat's milestone and d its deed count, both read from the same feat(type)
            // entry.
            feats.append(" %s m%d/d%d".formatted(type.getSerializedName(),
                    progress.feats().feat(type).milestone(), progress.feats().feat(type).deeds()));
        }
        CommandFeedback.success(context, feats.toString());

        CommandFeedback.success(context, "Titles: %d unlocked, equipped: %s".formatted(
                progress.titles().unlocked().size(),
                progress.titles().equipped().map(Object::toString).orElse("none")));
        // Returning the overall level lets a caller such as "execute store result" capture it.
        return overall.level();
    }

    /** Reports one overall-progress value as the command's return value. */
    public static int getOverallValue(CommandContext<CommandSourceStack> context, String label,
                                      ToLongFunction<OverallState> extractor) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        long value = extractor.applyAsLong(ARAttachments.get(target).overall());
        CommandFeedback.success(context, "%s %s = %d".formatted(CommandFeedback.playerName(target), label, value));
        // The chat line shows the full long, but the return value is capped at Integer.MAX_VALUE.
        // For example, 3000000000 is returned as 2147483647.
        return (int) Math.min(value, Integer.MAX_VALUE);
    }

    /** Reports one per-discipline progress value as the return value. */
    public static int getDisciplineValue(CommandContext<CommandSourceStack> context, DisciplineType type,
                                         String label, ToLongFunction<DisciplineProgress> extractor)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        long value = extractor.applyAsLong(ARAttachments.get(target).discipline(type));
        CommandFeedback.success(context, "%s %s %s = %d".formatted(CommandFeedback.playerName(target),
                type.getSerializedName(), label, value));
        // Uses the same upper cap as getOverallValue; the message still carries the uncapped
        // value.
        return (int) Math.min(value, Integer.MAX_VALUE);
    }
}
