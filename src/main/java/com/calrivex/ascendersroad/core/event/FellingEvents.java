package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.ability.SecondaryAbilityState;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.discipline.DisciplineXpService;
import com.calrivex.ascendersroad.core.road.effect.FellingEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.ReductionPercent;
import com.calrivex.ascendersroad.core.util.ChainHarvest;
import com.calrivex.ascendersroad.core.util.ConnectedBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Felling — breaking a log block brings down the connected logs. When the player has
 * Secondary held and is holding an axe in the main hand, connected lumber logs (as many as
 * {@link FellingEffects#extraLogs} allows) are broken as well, optionally pulling their drops to
 * the player.
 *
 * <p>Each block is broken via the player's {@code gameMode.destroyBlock(BlockPos)} with the
 * reentrancy guard set, so vanilla handles drops and block-entity side effects, while this
 * handler doesn't re-process the cascaded logs.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FellingEvents {
    private static final float EXHAUSTION_PER_LOG = 0.5F;

    private FellingEvents() {}

    /** Reentrancy flag, set while the extra logs are being broken. */
    private static boolean felling = false;

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLogBreak(BlockEvent.BreakEvent event) {
        // Each destroyBlock below fires BreakEvent again for that log. While the flag is set,
        // those nested events return here, so a cascaded log never starts a chain of its own.
        if (felling || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        if (!state.is(ARTags.LUMBER_LOGS)) {
            return;
        }
        if (!SecondaryAbilityState.isHeld(player.getUUID())) {
            return;
        }
        if (!player.getMainHandItem().is(ItemTags.AXES)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The result holds only the logs beyond the broken one, capped by the player's extra-log
        // count. The triggering log is still standing here and is broken after this handler
        // returns.
        List<BlockPos> extras = ChainHarvest.fellingExtras(
                serverLevel, event.getPos(), state.getBlock(),
                FellingEffects.extraLogs(ARAttachments.get(player)));
        if (extras.isEmpty()) {
            return;
        }

        // The flag is static and shared by every player, so try/finally clears it even if a break
        // throws. Otherwise felling would stay off for everyone.
        felling = true;
        try {
            for (BlockPos pos : extras) {
                player.gameMode.destroyBlock(pos);
            }
        } finally {
            felling = false;
        }

        // Drops are pulled only after every extra log has been broken, so all of their drops are
        // already in the world.
        if (FellingEffects.collectsDrops(ARAttachments.get(player))) {
            ConnectedBlocks.pullDropsToPlayer(serverLevel, player, event.getPos(), extras);
        }

        // Hunger cost scaled by how many blocks beyond the trigger log went down.
        ReductionPercent reduction = FellingEffects.hungerReduction(ARAttachments.get(player));
        // Only the extra logs are charged. For example, 8 extras give 8 * 0.5 = 4.0 exhaustion
        // before the reduction is applied.
        float exhaustion = (float) reduction.applyTo(extras.size() * EXHAUSTION_PER_LOG);
        // The reduction can bring the cost to zero, and then no exhaustion is applied.
        if (exhaustion > 0f) {
            player.causeFoodExhaustion(exhaustion);
        }
    }

    /**
     * Extended stripping: with Secondary held and an axe in hand, right-clicking a log
     * bares every connected log too (re-applying the axe's strip transformation). The vanilla
     * interaction is cancelled, the axe loses one durability point per log stripped, and each
     * stripped log pays the lumberjack discipline its per-log {@code stripXp}.
     */
    @SubscribeEvent
    public static void onStripTree(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!SecondaryAbilityState.isHeld(player.getUUID())) {
            return;
        }
        ItemStack tool = event.getItemStack();
        if (!tool.is(ItemTags.AXES)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockPos origin = event.getPos();
        BlockState clicked = serverLevel.getBlockState(origin);
        if (!clicked.is(ARTags.LUMBER_LOGS)) {
            return;
        }

        // Stripping uses the same extra-log cap as felling.
        List<BlockPos> extras = ChainHarvest.fellingExtras(
                serverLevel, origin, clicked.getBlock(),
                FellingEffects.extraLogs(ARAttachments.get(player)));
        if (extras.isEmpty()) {
            return;
        }

        // The clicked log is stripped here rather than by vanilla, so it counts toward durability
        // and XP like the extras.
        int stripped = stripLog(serverLevel, player, tool, event.getHand(), origin) ? 1 : 0;
        for (BlockPos pos : extras) {
            if (stripLog(serverLevel, player, tool, event.getHand(), pos)) {
                stripped++;
            }
        }
        // If nothing could be stripped, for example every log is already bare, the event is not
        // cancelled and vanilla handles the click.
        if (stripped == 0) {
            return;
        }

        // Wear is one point per stripped log. For example, 1 clicked plus 5 extras costs 6
        // durability.
        tool.hurtAndBreak(stripped, serverLevel, player,
                broken -> player.onEquippedItemBroken(broken, LivingEntity.getSlotForHand(event.getHand())));

        long stripXp = ConfigCoordinator.current().lumberjack().stripXp();
        if (stripXp > 0) {
            DisciplineXpService.award(player, DisciplineType.LUMBERJACK, stripXp * stripped,
                    Vec3.atCenterOf(origin));
        }

        // The clicked log is already stripped, so cancelling stops vanilla from running its own
        // strip on it and charging the axe again.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Re-applies the axe's strip transformation to one log. Returns true if it stripped. */
    private static boolean stripLog(ServerLevel level, ServerPlayer player, ItemStack tool,
                                    InteractionHand hand, BlockPos pos) {
        BlockState current = level.getBlockState(pos);
        // getToolModifiedState needs a UseOnContext, so a hit at the block centre from above is
        // built for it.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The simulate flag is true, so only the resulting state is computed; the block is written
        // by setBlock below.
        BlockState stripped = current.getToolModifiedState(
                new UseOnContext(level, player, hand, tool, hit), ItemAbilities.AXE_STRIP, true);
        // A null or unchanged state means the log can't be stripped, so it earns neither
        // durability loss nor XP.
        if (stripped == null || stripped == current) {
            return false;
        }
        level.setBlock(pos, stripped, Block.UPDATE_ALL);
        return true;
    }
}
