// Stand-in for Minecraft's Stats, written for this project.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>(BuiltInRegistries.CUSTOM_STAT);
    public static final ResourceLocation ENCHANT_ITEM = makeCustomStat("enchant_item");
    public static final ResourceLocation JUMP = makeCustomStat("jump");

    private Stats() {}

    /**
     * Unlike Minecraft, this registers only the id; no formatted Stat is made.
     */
    private static ResourceLocation makeCustomStat(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return BuiltInRegistries.CUSTOM_STAT.register(id, id);
    }
}
