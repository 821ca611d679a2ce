package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.effect.FavorEffects;
import com.calrivex.ascendersroad.core.session.CooldownTracker;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Favor Reroll effect: a sneak-right-click with an empty main hand on an enchanting table opens it
 * with a fresh {@code enchantmentSeed}, re-rolling its offers. The re-roll is limited by a
 * per-player cooldown tracked in {@link CooldownTracker}; while it runs, the re-roll is refused
 * with an action-bar note.
 */
@EventBusSubscriber(modid = "ascenders_road")
public final class FavorRerollEvents {

    private static final CooldownTracker<UUID> COOLDOWNS = new CooldownTracker<>();

    private FavorRerollEvents() {}

    /**
     * Re-roll an enchanting table on a <em>sneak</em>-right-click with an empty main hand. A plain
     * right-click still opens the table normally. When the player has the effect, the vanilla
     * interaction is cancelled, also while the cooldown runs.
     */
    @SubscribeEvent
    public static void onSneakUseTable(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so only the server-side main-hand call is handled.
        if (event.getLevel().isClientSide()) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Sneak-right-click with an empty hand only, so the plain open is untouched.
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.ENCHANTING_TABLE)) return;

        PlayerProgress progress = ARAttachments.get(player);
        if (!FavorEffects.hasReroll(progress)) return;
        // The event is cancelled before the cooldown check, so a player with the effect never gets
        // the normal open from a sneak-click, even on cooldown.
        event.setCanceled(true);

        long now = player.serverLevel().getGameTime();
        // The cooldown length comes from this player's progress and runs on game time.
        if (COOLDOWNS.tryArm(
                player.getUUID(), FavorEffects.rerollCooldownTicks(progress), now)) {
            // Re-roll the table: a fresh seed drives new offers.
            player.enchantmentSeed = player.getRandom().nextInt();
            player.openMenu(state.getMenuProvider(level, pos));
            player.displayClientMessage(
                    Component.translatable("message.ascenders_road.favor.reroll"), true);
            // The sound plays at volume 0.7 and pitch 1.4.
            player.playNotifySound(
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7f, 1.4f);
        } else {
            // Re-roll is on cooldown — refuse and say when it comes back.
            long remaining = COOLDOWNS.remainingTicks(player.getUUID(), now);
            player.displayClientMessage(
                    Component.translatable(
                            "message.ascenders_road.favor.reroll_cooldown",
                            formatRemaining(remaining)),
                    true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing on logout means a player who logs back in starts with no cooldown.
        COOLDOWNS.clear(event.getEntity().getUUID());
    }

    /** {@code M:SS} for a ticks count, for the cooldown action-bar line. */
    private static String formatRemaining(long ticks) {
        // For example, 1 tick becomes "0:01", 1201 ticks becomes 61 s and "1:01", and 0 ticks
        // becomes "0:00".
        long seconds = (ticks + 19) / 20; // ceil
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
