package com.calrivex.ascendersroad.core.road.effect.fishing;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

/** Extra catches that fly from the hook to the player the way a reeled-in catch does. */
public final class FishingDrops {
    private FishingDrops() {
    }

    /** Spawns the stack at the hook, moving toward the player with a small upward arc. */
    public static void flingToward(FishingHook hook, ServerPlayer player, ItemStack stack) {
        ItemEntity item = new ItemEntity(hook.level(), hook.getX(), hook.getY(), hook.getZ(), stack);
        double dx = player.getX() - hook.getX();
        double dy = player.getY() - hook.getY();
        double dz = player.getZ() - hook.getZ();
        item.setDeltaMovement(dx * 0.1D, dy * 0.1D + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08D, dz * 0.1D);
        hook.level().addFreshEntity(item);
    }
}
