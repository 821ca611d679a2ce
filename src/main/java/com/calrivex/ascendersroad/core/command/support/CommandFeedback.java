/*
 * Wraps Brigadier feedback so command groups send plain literal text the same way and show a
 * player by the name in their game profile.
 */
package com.calrivex.ascendersroad.core.command.support;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Keeps Brigadier command feedback and player names consistent across command groups. */
public final class CommandFeedback {
    private CommandFeedback() {}

    public static void success(CommandContext<CommandSourceStack> ctx, String message) {
        // The false flag means a success message goes only to the command's source and is not
        // broadcast to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal(message), false);
    }

    public static void failure(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().sendFailure(Component.literal(message));
    }

    public static String playerName(ServerPlayer player) {
        return player.getGameProfile().getName();
    }
}
