/*
 * Ties axe use on natural tree logs to the lumber speed effect. Break-speed events raise mining
 * speed by the player's current bonus, and break events report each felled log to
 * LumberSpeedEffects.onLogBroken. Both hooks share the same three filters: the LUMBER_LOGS tag, an
 * axe in the main hand, and a natural tree signature at the position. So the logs that feed the
 * momentum are the same logs that receive the speed bonus.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.road.effect.LumberSpeedEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Lumber-mining effects: the break-speed bonus on natural-signature logs with an axe
 * in hand, and the momentum feed on each natural-log break. */
@EventBusSubscriber(modid = "ascenders_road")
public final class LumberSpeedEvents {
    private LumberSpeedEvents() {}

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Client-side events are ignored, so only the server's break-speed calculation is changed.
        if (event.getEntity().level().isClientSide()) return;
        if (!event.getState().is(ARTags.LUMBER_LOGS)) return;
        if (!event.getEntity().getMainHandItem().is(ItemTags.AXES)) return;

        // BreakSpeed can arrive without a position; then the natural-tree check cannot run and no
        // bonus is given.
        BlockPos pos = event.getPosition().orElse(null);
        if (pos == null || !NaturalLogs.hasNaturalTreeSignature(event.getEntity().level(), pos)) return;

        BonusPercent bonus = LumberSpeedEffects.speedBonus(ARAttachments.get(event.getEntity()));
        // A zero or negative bonus leaves the speed as other handlers set it.
        if (bonus.value() > 0) {
            event.setNewSpeed((float) bonus.applyTo(event.getNewSpeed()));
        }
    }

    @SubscribeEvent
    public static void onLogBreak(BlockEvent.BreakEvent event) {
        // The checks mirror onBreakSpeed, except this uses the event's own position, which is
        // always present for a break.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!event.getState().is(ARTags.LUMBER_LOGS)) return;
        if (!player.getMainHandItem().is(ItemTags.AXES)) return;
        if (!NaturalLogs.hasNaturalTreeSignature(event.getLevel(), event.getPos())) return;
        LumberSpeedEffects.onLogBroken(player);
    }
}
