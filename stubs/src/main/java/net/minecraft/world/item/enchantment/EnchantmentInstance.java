// Stand-in for Minecraft's EnchantmentInstance, written for this project.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public class EnchantmentInstance {
    public final Holder<Enchantment> enchantment;
    public final int level;

    public EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    @Override
    public String toString() { return enchantment.getRegisteredName() + " " + level; }
}
