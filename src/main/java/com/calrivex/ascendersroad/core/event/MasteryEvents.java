/*
 * Handles mining mastery effects for ore and stone blocks broken by server players. The break
 * event records tool durability, and the drops event then applies the lasting refund and adds the
 * rolled abundance drops. A separate speed handler raises pickaxe break speed on stone. A sneaking
 * right-click with a pickaxe places a free torch and charges the pickaxe's durability instead.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.road.effect.MasteryEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class MasteryEvents {
    private MasteryEvents() {
    }

    @SubscribeEvent
    public static void onOreBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player
                && event.getState().is(ARTags.MINING_ORES)) {
            // Records durability while the block is being broken; onBlockDrops later calls
            // applyLastingRefund for blocks with the same ore tag.
            MasteryEffects.recordToolDurability(player);
        }
    }

    /**
     * Lowest priority, so the bonus item entities are added after other handlers have changed the
     * drop list.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)
                || !event.getState().is(ARTags.MINING_ORES)) {
            return;
        }
        MasteryEffects.applyLastingRefund(player);
        ServerLevel level = event.getLevel();
        BlockPos pos = event.getPos();
        List<ItemStack> bonus = MasteryEffects.rollAbundanceDrops(
                player, level, pos, event.getState(), event.getTool());
        for (ItemStack stack : bonus) {
            // Empty stacks from the roll are skipped, so no empty item entity is spawned.
            if (stack.isEmpty()) {
                continue;
            }
            // Spawns at the block's center with the normal pickup delay, matching how ordinary
            // drops appear.
            ItemEntity item = new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack);
            item.setDefaultPickUpDelay();
            event.getDrops().add(item);
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (event.getEntity().level().isClientSide()
                || !event.getState().is(ARTags.MINING_STONES)
                || !event.getEntity().getMainHandItem().is(ItemTags.PICKAXES)) {
            return;
        }
        BonusPercent bonus = MasteryEffects.veteranSpeedBonus(ARAttachments.get(event.getEntity()));
        // A zero bonus leaves the speed untouched, so other speed changes are not overwritten by a
        // no-op.
        if (bonus.value() > 0.0D) {
            event.setNewSpeed((float) bonus.applyTo(event.getNewSpeed()));
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only sneaking server players trigger the torch, so an ordinary right-click with a
        // pickaxe behaves as normal.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isShiftKeyDown()) {
            return;
        }
        ItemStack tool = event.getItemStack();
        if (!tool.is(ItemTags.PICKAXES)
                || !MasteryEffects.hasMinersLight(ARAttachments.get(player))) {
            return;
        }
        // Places a torch without consuming one; the pickaxe pays in durability instead.
        ItemStack torch = new ItemStack(Items.TORCH);
        // The torch stack is newly created, so the player's inventory is never touched even when
        // the placement uses it up.
        InteractionResult result = torch.useOn(new UseOnContext(
                player.level(), player, event.getHand(), torch, event.getHitVec()));
        // Durability is charged only when the placement took effect; a failed placement costs
        // nothing and lets the click go on as normal.
        if (result.consumesAction()) {
            MasteryEffects.consumeDurability(player, tool,
                    MasteryEffects.minersLightDurabilityCost(ARAttachments.get(player)));
            event.setCancellationResult(result);
            // Cancelling with the torch's result stops the block and the pickaxe from handling the
            // same click.
            event.setCanceled(true);
        }
    }
}
