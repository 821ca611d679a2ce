/*
 * Admin handlers for ascension: one sets a player's ascension value directly, the other performs a
 * regular ascension through AscensionService only when its conditions hold. Both load the target's
 * PlayerProgress attachment, look up the level cap for an ascension value from the current XP
 * curve, report through CommandFeedback, and return a number that Brigadier uses as the command
 * result.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.core.ascension.AscensionService;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.command.support.AdminProgressStore;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class AscensionCommandHandler {
    private AscensionCommandHandler() {
    }

    public static int set(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        int value = IntegerArgumentType.getInteger(context, "value");
        PlayerProgress progress = ARAttachments.get(target);
        OverallState overall = progress.overall();
        // The cap is computed for the requested ascension, not the current one; e.g. level 50 with
        // a new cap of 40 stores level 40 and XP 0, while level 30 under the same cap keeps its
        // XP.
        int newCap = ConfigCoordinator.current().progression().xpCurve().levelCap(value);
        // Clamp the level to the new cap; XP is cleared only when the level had to be clamped.
        boolean clampedLevel = overall.level() > newCap;
        // Unspent points and allocated stats carry over unchanged; only XP, level and ascension
        // can differ from the old state.
        AdminProgressStore.store(target, progress.withOverall(new OverallState(
                clampedLevel ? 0L : overall.xp(), Math.min(overall.level(), newCap), value,
                overall.unspentPoints(), overall.allocated())));
        CommandFeedback.success(context, "%s Ascension set to %d (cap %d%s)"
                .formatted(CommandFeedback.playerName(target), value, newCap,
                        clampedLevel ? ", level clamped" : ""));
        return value;
    }

    public static int ascend(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        PlayerProgress progress = ARAttachments.get(target);
        XpCurve curve = ConfigCoordinator.current().progression().xpCurve();
        // The curve and maxAscension both come from the current config; on refusal the message
        // shows the cap for the player's present ascension, and the command returns 0.
        if (!AscensionService.canAscend(progress, curve, ConfigCoordinator.current().progression().maxAscension())) {
            OverallState overall = progress.overall();
            CommandFeedback.failure(context, "%s cannot ascend: level %d / cap %d"
                    .formatted(CommandFeedback.playerName(target), overall.level(),
                            curve.levelCap(overall.ascension())));
            return 0;
        }
        AscensionService.ascend(target);
        // The attachment is read again after ascend rather than reusing progress, so the message
        // and return value reflect the state that AscensionService stored.
        int ascension = ARAttachments.get(target).overall().ascension();
        CommandFeedback.success(context, "%s ascended! Now Ascension %d"
                .formatted(CommandFeedback.playerName(target), ascension));
        return ascension;
    }
}
