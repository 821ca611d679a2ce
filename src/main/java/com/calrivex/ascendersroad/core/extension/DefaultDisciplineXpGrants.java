/*
 * Adapts the public XP grant call onto DisciplineXpAwardService, passing the player's current
 * position along with the request.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.api.xp.DisciplineXpGrants;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;
import com.calrivex.ascendersroad.core.xp.award.DisciplineXpAwardService;

import net.minecraft.server.level.ServerPlayer;

public final class DefaultDisciplineXpGrants implements DisciplineXpGrants {
    private final DisciplineXpAwardService awards;

    public DefaultDisciplineXpGrants(DisciplineXpAwardService awards) {
        this.awards = awards;
    }

    @Override
    public XpGrantResult grant(ServerPlayer player, XpGrantRequest request) {
        // A null player is forwarded with a null position instead of failing here, so the award
        // service decides the outcome.
        return awards.award(player, request, player == null ? null : player.position());
    }
}
