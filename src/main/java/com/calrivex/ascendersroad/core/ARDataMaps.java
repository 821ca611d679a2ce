/*
 * Defines codec-backed data-map types keyed by blocks, entity types and items, plus three record
 * types that decode structured per-block configuration from JSON. Each DataMapType is built as a
 * static constant when the class loads. register adds a listener on the mod bus, and onRegister
 * then passes every constant to the RegisterDataMapTypesEvent. The records' CODEC fields set the
 * accepted JSON shape, including required fields, numeric ranges and defaults, so malformed
 * entries fail while they are being decoded.
 */
package com.calrivex.ascendersroad.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calrivex.ascendersroad.AscendersRoad;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * Centralised registry for all data-map types used by Ascender's Road.
 *
 * <p>Data maps attach typed data to registry entries (blocks, items, etc.)
 * without touching the registry itself.
 *
 * <p>JSON files live under
 * {@code data/ascenders_road/data_maps/<registry_path>/<map_name>.json}.
 */
public final class ARDataMaps {

    /**
     * In JSON these constants are written in lowercase, as MODE_CODEC encodes them, although
     * decoding accepts any letter case.
     */
    public enum GrowthMode { BONEMEAL, AGE_STEP, COLUMN_GROWTH }

    /**
     * maximumColumnHeight is decoded for every mode, not only COLUMN_GROWTH, and takes its default
     * when the field is absent.
     */
    public record GrowthBehavior(GrowthMode mode, int maximumColumnHeight) {
        /**
         * Upper-cases the raw string and resolves it with valueOf, so "age_step" and "Age_Step"
         * both become AGE_STEP; encoding lowercases the name, so AGE_STEP is written back as
         * "age_step". Locale.ROOT keeps the case change independent of the JVM's default locale.
         */
        private static final Codec<GrowthMode> MODE_CODEC = Codec.STRING.comapFlatMap(raw -> {
            try {
                return DataResult.success(GrowthMode.valueOf(raw.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException exception) {
                // valueOf throws for names that are not constants, and this turns that into a
                // codec error; for example, "sprout" yields "Unknown Growth mode: sprout" instead
                // of an exception escaping the decoder.
                return DataResult.error(() -> "Unknown Growth mode: " + raw);
            }
        }, mode -> mode.name().toLowerCase(Locale.ROOT));

        /**
         * "mode" is required, and maximum_column_height must lie in 1..64 inclusive, defaulting to
         * 3. For example, {"mode":"bonemeal"} decodes to (BONEMEAL, 3), while a height of 0 or 65
         * fails to decode.
         */
        public static final Codec<GrowthBehavior> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                MODE_CODEC.fieldOf("mode").forGetter(GrowthBehavior::mode),
                Codec.intRange(1, 64).optionalFieldOf("maximum_column_height", 3)
                        .forGetter(GrowthBehavior::maximumColumnHeight)
        ).apply(instance, GrowthBehavior::new));
    }

    /**
     * Holds the identifier of a block's main harvest item and a percentage chance applied per
     * Fortune level.
     */
    public record HarvestYieldProfile(
            ResourceLocation primaryItem,
            double chancePerFortuneLevelPercent
    ) {
        /**
         * Both fields are required. The chance must lie in 0.0..100.0 inclusive, so a value such
         * as 150 is a decode error rather than being clamped.
         */
        public static final Codec<HarvestYieldProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("primary_item").forGetter(HarvestYieldProfile::primaryItem),
                Codec.doubleRange(0.0D, 100.0D).fieldOf("chance_per_fortune_level_percent")
                        .forGetter(HarvestYieldProfile::chancePerFortuneLevelPercent)
        ).apply(instance, HarvestYieldProfile::new));
    }

    /**
     * Holds a seed item, the block to place, and block-state property names mapped to their
     * values, all as strings.
     */
    public record ReplantProfile(
            ResourceLocation seedItem,
            ResourceLocation replacementBlock,
            Map<String, String> replacementProperties
    ) {
        public ReplantProfile {
            // Copies the map into an unmodifiable one so later changes to the source map cannot
            // alter the record. Map.copyOf throws NullPointerException for a null map or for null
            // keys or values.
            replacementProperties = Map.copyOf(replacementProperties);
        }

        /**
         * seed_item and replacement_block are required. If replacement_properties is omitted, it
         * decodes to an empty map, so the replacement block gets no property overrides.
         */
        public static final Codec<ReplantProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("seed_item").forGetter(ReplantProfile::seedItem),
                ResourceLocation.CODEC.fieldOf("replacement_block")
                        .forGetter(ReplantProfile::replacementBlock),
                Codec.unboundedMap(Codec.STRING, Codec.STRING)
                        .optionalFieldOf("replacement_properties", Map.of())
                        .forGetter(ReplantProfile::replacementProperties)
        ).apply(instance, ReplantProfile::new));
    }

    // =========================================================================
    // XP VALUE MAPS — how much experience each registry entry awards
    // =========================================================================

    /** Block Mining XP values. */
    public static final DataMapType<Block, Long> MINING_XP = DataMapType.builder(
            AscendersRoad.id("mining_xp"),
            Registries.BLOCK,
            Codec.LONG
    ).build();

    /** Block Lumber XP values. */
    public static final DataMapType<Block, Long> LUMBER_XP = DataMapType.builder(
            AscendersRoad.id("lumber_xp"),
            Registries.BLOCK,
            Codec.LONG
    ).build();

    /** Entity Combat XP values. */
    public static final DataMapType<EntityType<?>, Long> COMBAT_XP = DataMapType.builder(
            AscendersRoad.id("combat_xp"),
            Registries.ENTITY_TYPE,
            Codec.LONG
    ).build();

    /** Item Fishing XP values — how much XP a fished item awards. */
    public static final DataMapType<Item, Long> FISHING_XP = DataMapType.builder(
            AscendersRoad.id("fishing_xp"),
            Registries.ITEM,
            Codec.LONG
    ).build();

    /** Farming XP values per block. */
    public static final DataMapType<Block, Long> FARMING_XP = DataMapType.builder(
            AscendersRoad.id("farming_xp"),
            Registries.BLOCK,
            Codec.LONG
    ).build();

    // =========================================================================
    // BEHAVIOR MAPS — static per-block configuration
    // =========================================================================

    /** Binds a crop block to its primary harvest item and the Fortune scaling for that item. */
    public static final DataMapType<Block, HarvestYieldProfile> HARVEST_PRIMARY_YIELD = DataMapType.builder(
            AscendersRoad.id("harvest_primary_yield"),
            Registries.BLOCK,
            HarvestYieldProfile.CODEC
    ).build();

    /** Identifies the growth mode used for a plant block. */
    public static final DataMapType<Block, GrowthBehavior> GROWTH_BEHAVIOR = DataMapType.builder(
            AscendersRoad.id("growth_behavior"),
            Registries.BLOCK,
            GrowthBehavior.CODEC
    ).build();

    /** Describes an automatic replant target and its replacement BlockState. */
    public static final DataMapType<Block, ReplantProfile> REPLANT_PROFILE = DataMapType.builder(
            AscendersRoad.id("replant_profile"),
            Registries.BLOCK,
            ReplantProfile.CODEC
    ).build();

    /**
     * Blocks instantiation; the class only holds static types and constants.
     */
    private ARDataMaps() {}

    // =========================================================================
    // ORE ABUNDANCE WEIGHTS
    // =========================================================================

    /** Relative abundance weight per ore block. Higher = more common. */
    public static final DataMapType<Block, Double> ORE_ABUNDANCE_WEIGHT = DataMapType.builder(
            AscendersRoad.id("ore_abundance_weight"),
            Registries.BLOCK,
            Codec.DOUBLE
    ).build();

    // =========================================================================
    // Registration hook
    // =========================================================================

    public static void register(IEventBus modBus) {
        // Only adds the listener. register must run while the mod is being constructed, so the
        // listener is in place before NeoForge posts the event.
        modBus.addListener(ARDataMaps::onRegister);
    }

    /**
     * Registers each data-map constant declared above. A map type added to the class needs a
     * matching register call here.
     */
    private static void onRegister(RegisterDataMapTypesEvent event) {
        // XP value maps
        event.register(MINING_XP);
        event.register(LUMBER_XP);
        event.register(COMBAT_XP);
        event.register(FISHING_XP);
        event.register(FARMING_XP);

        // Behavior maps
        event.register(HARVEST_PRIMARY_YIELD);
        event.register(GROWTH_BEHAVIOR);
        event.register(REPLANT_PROFILE);

        // Ore abundance weights
        event.register(ORE_ABUNDANCE_WEIGHT);
    }
}
