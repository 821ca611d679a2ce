/*
 * Separates the award service from the event bus: one call gathers activity bonus contributions
 * before calculation, and one announces the finished award.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.api.xp.XpBonusContribution;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Boundary for producing and publishing API-owned XP events. */
public interface XpEventPublisher {

    /**
     * The award service calls this only for ACTIVITY grants, after the cap check passes.
     */
    List<XpBonusContribution> collectActivityBonuses(ServerPlayer player, XpGrantRequest request);

    void publishAwarded(ServerPlayer player, XpGrantResult result, Vec3 position);
}
