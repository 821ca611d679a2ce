/*
 * Decides who may run the mod's commands: admin commands need permission level 2, while config
 * reset also admits the owner of a singleplayer world.
 */
package com.calrivex.ascendersroad.core.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

final class ARCommandPermissions {
    private static final int ADMIN_PERMISSION_LEVEL = 2;

    private ARCommandPermissions() {
    }

    static boolean canUseAdminCommands(CommandSourceStack source) {
        return source.hasPermission(ADMIN_PERMISSION_LEVEL);
    }

    static boolean canResetConfig(CommandSourceStack source) {
        return canResetConfig(canUseAdminCommands(source), isSingleplayerOwner(source));
    }

    static boolean canResetConfig(boolean administrator, boolean singleplayerOwner) {
        return administrator || singleplayerOwner;
    }

    /**
     * Sources without a ServerPlayer entity, such as the console or a command block, fail the
     * instanceof test and never count as the owner.
     */
    private static boolean isSingleplayerOwner(CommandSourceStack source) {
        return source.getEntity() instanceof ServerPlayer player
                && source.getServer().isSingleplayerOwner(player.getGameProfile());
    }
}
