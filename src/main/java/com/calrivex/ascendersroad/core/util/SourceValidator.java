/*
 * Feeds a server player's spectator and creative state, whether it is a NeoForge FakePlayer, and
 * the current config's creative-progression flag into ProgressionEligibilityPolicy to decide
 * whether its actions count toward progression.
 */
package com.calrivex.ascendersroad.core.util;

import com.calrivex.ascendersroad.core.config.ConfigCoordinator;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class SourceValidator {
    private SourceValidator() {
    }

    public static boolean isEligibleForProgression(ServerPlayer player) {
        return ProgressionEligibilityPolicy.allows(
                player.isSpectator(),
                player.isCreative(),
                player instanceof FakePlayer,
                ConfigCoordinator.current().progression().creativeProgressionAllowed());
    }
}
