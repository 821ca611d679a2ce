/*
 * Awards discipline XP to a player and reports the outcome as an XpGrantResult.
 */
package com.calrivex.ascendersroad.api.xp;

import net.minecraft.server.level.ServerPlayer;

public interface DisciplineXpGrants {
    XpGrantResult grant(ServerPlayer player, XpGrantRequest request);
}
