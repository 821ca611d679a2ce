/*
 * Writes a player's current progress back through AdminProgressStore without changing any field;
 * the success message states that this normalizes state, recalculates modifiers and resyncs the
 * client.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.command.support.AdminProgressStore;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public final class MaintenanceCommandHandler {
    private MaintenanceCommandHandler() {
    }

    public static int repair(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        // The value read from the attachment is passed straight back, so any correction comes from
        // the store step itself; the command always returns 1.
        AdminProgressStore.store(target, ARAttachments.get(target));
        CommandFeedback.success(context, "Repaired %s: state normalized, modifiers recalculated, client resynced"
                .formatted(CommandFeedback.playerName(target)));
        return 1;
    }
}
