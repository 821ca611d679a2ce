/*
 * Resets the mod's config files to their defaults through ConfigCoordinator and reports how many
 * files and values changed, with the file count returned as the command result.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.context.CommandContext;
import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigDefaultResetService;

import net.minecraft.commands.CommandSourceStack;

public final class ConfigCommandHandler {
    private ConfigCommandHandler() {
    }

    public static int resetToDefaults(CommandContext<CommandSourceStack> context) {
        try {
            ConfigDefaultResetService.Result result = ConfigCoordinator.resetToDefaults();
            CommandFeedback.success(context, "Reset %d Ascender's Road config files (%d values) to defaults"
                    .formatted(result.moduleCount(), result.valueCount()));
            return result.moduleCount();
        } catch (RuntimeException exception) {
            AscendersRoad.LOGGER.error("Failed to reset Ascender's Road configs", exception);
            CommandFeedback.failure(context, "Could not reset Ascender's Road configs; see the server log");
            return 0;
        }
    }
}
