// Stand-in for Minecraft's ThrowablePotionItem (splash and lingering potions), written for this project.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrowablePotionItem extends PotionItem {
    public ThrowablePotionItem(Properties properties) { super(properties); }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }
}
