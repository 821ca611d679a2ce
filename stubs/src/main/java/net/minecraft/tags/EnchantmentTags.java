// Stand-in for Minecraft's EnchantmentTags, written for this project.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> CURSE = create("curse");
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = create("in_enchanting_table");

    private EnchantmentTags() {
    }

    private static TagKey<Enchantment> create(String name) {
        return TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
