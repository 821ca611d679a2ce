/*
 * Admin commands that add overall or per-discipline XP to a target player and report the resulting
 * level change. Each handler reads the player and a long amount, records the level before the
 * grant, calls the matching XP service, then reads the attachment again to report the level
 * afterwards. The overall grant ignores any service result, while the discipline grant checks
 * XpGrantResult and stops with failure feedback when nothing was awarded. Both return the
 * post-grant level as the command result.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.xp.OverallXpService;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /ascendersroad xp} verbs. Both grant through the explicit XP services
 * ({@link OverallXpService} / {@link DisciplineXpService}).
 */
public final class XpCommandHandler {

    /**
     * Static-only holder; the private constructor blocks instantiation.
     */
    private XpCommandHandler() {
    }

    public static int grantOverall(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");
        // The level must be captured before award runs, because the award can change it. This is
        // what lets the message read, for example, "level 4 -> 6".
        int levelBefore = ARAttachments.get(target).overall().level();
        OverallXpService.award(target, amount);
        // The attachment is read again after the award, so the reported level is the state left by
        // the service.
        OverallState after = ARAttachments.get(target).overall();
        CommandFeedback.success(context,
                "Granted %d overall XP to %s (level %d -> %d)".formatted(amount,
                        CommandFeedback.playerName(target), levelBefore, after.level()));
        return after.level();
    }

    public static int grantDiscipline(CommandContext<CommandSourceStack> context, DisciplineType discipline)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        long amount = LongArgumentType.getLong(context, "amount");
        int levelBefore = ARAttachments.get(target).discipline(discipline).level();
        XpGrantResult result = DisciplineXpService.awardAdministrative(target, discipline, amount);
        if (!result.awarded()) {
            // Names the failure enum constant, or NO_CHANGE when the result was not awarded and
            // carries no failure. The handler then returns 0.
            CommandFeedback.failure(context,
                    "Could not grant %s XP to %s: %s".formatted(discipline.getSerializedName(),
                            CommandFeedback.playerName(target),
                            result.failure().map(Enum::name).orElse("NO_CHANGE")));
            return 0;
        }
        DisciplineProgress after = ARAttachments.get(target).discipline(discipline);
        CommandFeedback.success(context,
                "Granted %d %s XP to %s (level %d -> %d, %d road points)".formatted(result.disciplineXpApplied(),
                        discipline.getSerializedName(), CommandFeedback.playerName(target),
                        levelBefore, after.level(), after.unspentPoints()));
        return after.level();
    }
}
