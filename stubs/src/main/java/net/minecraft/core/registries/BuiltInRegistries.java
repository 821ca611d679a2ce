// Stand-in for Minecraft's BuiltInRegistries, written for this project.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/** Stand-in: also holds the registries that are data-driven in the real game (enchantments, damage types, biomes). */
public final class BuiltInRegistries {
    private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();
    /**
     * BLOCK, ITEM and ENTITY_TYPE are plain registries in this stub, so an unknown id gives null
     * from get and an unregistered value gives null from getKey. In Minecraft they are defaulted
     * registries that fall back to air, air and pig.
     */
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Potion> POTION = create(Registries.POTION);
    public static final Registry<DamageType> DAMAGE_TYPE = create(Registries.DAMAGE_TYPE);
    public static final Registry<Biome> BIOME = create(Registries.BIOME);
    public static final Registry<ResourceLocation> CUSTOM_STAT = create(Registries.CUSTOM_STAT);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ALL.put(key.location(), registry);
        return registry;
    }

    /** Stand-in: adds a registry created elsewhere (e.g. NeoForge's) so lookups by key find it. */
    public static synchronized void add(Registry<?> registry) {
        ALL.put(registry.key().location(), registry);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.get(key.location());
    }

    public static synchronized Collection<Registry<?>> all() {
        return java.util.List.copyOf(ALL.values());
    }
}
