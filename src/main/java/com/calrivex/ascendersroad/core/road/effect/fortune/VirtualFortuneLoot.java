package com.calrivex.ascendersroad.core.road.effect.fortune;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Re-rolls a block's loot as if the tool carried extra Fortune levels, without touching the real
 * tool.
 */
public final class VirtualFortuneLoot {
    private VirtualFortuneLoot() {
    }

    /** A copy of the tool with Fortune raised by bonusLevels; the original keeps its level. */
    public static ItemStack withBonusFortune(ServerLevel level, ItemStack tool, int bonusLevels) {
        Holder<Enchantment> fortune = enchantment(level, Enchantments.FORTUNE);
        ItemStack boosted = tool.copy();
        int current = EnchantmentHelper.getItemEnchantmentLevel(fortune, boosted);
        EnchantmentHelper.updateEnchantments(boosted, enchantments -> enchantments.set(fortune, current + bonusLevels));
        return boosted;
    }

    public static boolean hasSilkTouch(ServerLevel level, ItemStack tool) {
        return EnchantmentHelper.getItemEnchantmentLevel(enchantment(level, Enchantments.SILK_TOUCH), tool) > 0;
    }

    /**
     * Replaces the event's drops with one roll of the block's loot made with the boosted tool. A
     * bonus of zero or less leaves the drops as they are.
     */
    public static void replaceDrops(BlockDropsEvent event, ServerPlayer player, int bonus) {
        if (bonus <= 0) return;
        ServerLevel level = event.getLevel();
        ItemStack tool = withBonusFortune(level, event.getTool(), bonus);
        List<ItemStack> rolled = Block.getDrops(event.getState(), level, event.getPos(), event.getBlockEntity(), player, tool);
        event.getDrops().clear();
        for (ItemStack stack : rolled) {
            if (stack.isEmpty()) continue;
            ItemEntity item = new ItemEntity(level, event.getPos().getX() + 0.5D, event.getPos().getY() + 0.5D,
                    event.getPos().getZ() + 0.5D, stack);
            // Same pick-up delay as ordinary block drops.
            item.setDefaultPickUpDelay();
            event.getDrops().add(item);
        }
    }

    private static Holder<Enchantment> enchantment(ServerLevel level,
                                                   net.minecraft.resources.ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }
}
