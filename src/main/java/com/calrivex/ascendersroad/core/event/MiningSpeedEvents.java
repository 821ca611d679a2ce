/*
 * Speeds up breaking ore-tagged blocks with a pickaxe by the player's mining-speed bonus. Each ore
 * a server player breaks with a pickaxe is also reported to MiningSpeedEffects.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.MiningSpeedEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class MiningSpeedEvents {
    private MiningSpeedEvents() {
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Break speed is changed only on the server side, and only for ores mined with a pickaxe.
        if (event.getEntity().level().isClientSide() || !event.getState().is(ARTags.MINING_ORES)
                || !event.getEntity().getMainHandItem().is(ItemTags.PICKAXES)) {
            return;
        }
        BonusPercent bonus = MiningSpeedEffects.speedBonus(ARAttachments.get(event.getEntity()));
        // The percentage bonus is applied to the speed as other handlers left it. A zero bonus
        // skips the write.
        if (bonus.value() > 0.0D) {
            event.setNewSpeed((float) bonus.applyTo(event.getNewSpeed()));
        }
    }

    @SubscribeEvent
    public static void onOreBreak(BlockEvent.BreakEvent event) {
        // Uses the same ore and pickaxe test as the speed handler, so only breaks that could have
        // been sped up are reported.
        if (event.getPlayer() instanceof ServerPlayer player && event.getState().is(ARTags.MINING_ORES)
                && player.getMainHandItem().is(ItemTags.PICKAXES)) {
            MiningSpeedEffects.onOreBroken(player);
        }
    }
}
