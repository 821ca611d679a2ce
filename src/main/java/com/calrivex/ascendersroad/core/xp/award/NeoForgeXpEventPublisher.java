/*
 * Connects XP calculation and award to the NeoForge event bus: one calculating event per activity
 * grant collects bonus contributions, and one awarded event follows the stored award.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.api.event.DisciplineXpAwardedEvent;
import com.calrivex.ascendersroad.api.event.DisciplineXpCalculatingEvent;
import com.calrivex.ascendersroad.api.xp.XpBonusContribution;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/** Production event publisher backed by the platform event bus. */
public final class NeoForgeXpEventPublisher implements XpEventPublisher {

    public static final NeoForgeXpEventPublisher INSTANCE = new NeoForgeXpEventPublisher();

    private NeoForgeXpEventPublisher() {}

    @Override
    public List<XpBonusContribution> collectActivityBonuses(ServerPlayer player, XpGrantRequest request) {
        // Listeners see the player, Discipline, source and base amount, not the final result.
        DisciplineXpCalculatingEvent event = new DisciplineXpCalculatingEvent(
                player,
                request.disciplineId(),
                request.sourceId(),
                request.baseAmount());
        // Posting runs the listeners before it returns, so the contributions read next include
        // whatever the listeners added.
        NeoForge.EVENT_BUS.post(event);
        return event.contributions();
    }

    @Override
    public void publishAwarded(ServerPlayer player, XpGrantResult result, Vec3 position) {
        // Listeners receive the stored result and the position used for the orbs.
        NeoForge.EVENT_BUS.post(new DisciplineXpAwardedEvent(player, result, position));
    }
}
