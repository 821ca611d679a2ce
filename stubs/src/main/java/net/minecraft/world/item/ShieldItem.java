// Stand-in for Minecraft's ShieldItem, written for this project.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return ability == ItemAbilities.SHIELD_BLOCK; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }
}
