package com.calrivex.ascendersroad.core;

import com.calrivex.ascendersroad.AscendersRoad;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Tag keys for the block, entity type and item registries.
 *
 * <p>Vanilla centralises tag keys as {@code public static final TagKey<...>} constants
 * in classes like {@code BlockTags} and {@code EntityTypeTags}. This class follows the
 * same idiom for the mod's own tags.
 *
 * <p>Tag contents are defined in JSON under
 * {@code data/ascenders_road/tags/<registry>/<tag_name>.json}.
 */
public final class ARTags {

    /**
     * Constants-only holder. The TagKeys are plain keys and carry no contents of their own.
     */
    private ARTags() {}

    // =========================================================================
    // Block tags — mining and lumber
    // =========================================================================

    /** Ore blocks for mining. */
    public static final TagKey<Block> MINING_ORES = block("mining_ores");

    /** Stone blocks for mining. */
    public static final TagKey<Block> MINING_STONES = block("mining_stones");

    /** Log blocks for lumber. Pairs with {@link #LUMBER_CANOPY_BLOCKS}. */
    public static final TagKey<Block> LUMBER_LOGS = block("lumber_logs");

    /** Canopy blocks for lumber. */
    public static final TagKey<Block> LUMBER_CANOPY_BLOCKS = block("lumber_canopy_blocks");

    /** Root blocks for lumber. */
    public static final TagKey<Block> LUMBER_ROOT_BLOCKS = block("lumber_root_blocks");

    // =========================================================================
    // Entity tags
    // =========================================================================

    /** Entities excluded from Combat XP. Distinct from {@link #BOSSES}. */
    public static final TagKey<EntityType<?>> COMBAT_EXCLUDED = entity("combat_excluded");

    /** Boss entity types. */
    public static final TagKey<EntityType<?>> BOSSES = entity("bosses");

    // =========================================================================
    // Weapon tags
    // =========================================================================

    /** Weapons eligible for Berserker talents. */
    public static final TagKey<Item> BERSERKER_WEAPONS = item("berserker_weapons");

    /** Weapons eligible for Marksman talents. */
    public static final TagKey<Item> MARKSMAN_WEAPONS = item("marksman_weapons");

    /** Melee weapons eligible for Guardian talents. */
    public static final TagKey<Item> GUARDIAN_MELEE_WEAPONS = item("guardian_melee_weapons");

    // =========================================================================
    // Harvest
    // =========================================================================

    /** Crops eligible for harvest bonuses. */
    public static final TagKey<Block> HARVEST_CROPS = block("harvest_crops");

    /** Tools that trigger the harvest bonus. */
    public static final TagKey<Item> HARVEST_TOOLS = item("harvest_tools");

    // =========================================================================
    // Growth — basic and advanced plants
    // =========================================================================

    /** Basic plants eligible for growth boosts. */
    public static final TagKey<Block> GROWTH_BASIC_PLANTS = block("growth_basic_plants");

    /** Advanced plants eligible for growth boosts. */
    public static final TagKey<Block> GROWTH_ADVANCED_PLANTS = block("growth_advanced_plants");

    // =========================================================================
    // Alchemy
    // =========================================================================

    /** Blocks covered by the alchemy Fortune bonus. */
    public static final TagKey<Block> ALCHEMY_FORTUNE = block("alchemy_fortune");

    // =========================================================================
    // Farming — Replant
    // =========================================================================

    /** Crops eligible for Replant. Same semantic as {@link #HARVEST_CROPS} but for re-planting after harvest. */
    public static final TagKey<Block> REPLANT_CROPS = block("replant_crops");

    /** Tools that trigger Replant. */
    public static final TagKey<Item> REPLANT_TOOLS = item("replant_tools");

    // =========================================================================
    // Tag-key factories
    // =========================================================================

    private static TagKey<Block> block(String path) {
        // Creating a key does not require its JSON to exist. A tag with no file is empty, so
        // checks against it return false instead of failing. The path names the file, e.g.
        // mining_ores.json under the block tags folder.
        return TagKey.create(Registries.BLOCK, AscendersRoad.id(path));
    }

    /**
     * The wildcard EntityType<?> is required to match the key type of Registries.ENTITY_TYPE.
     */
    private static TagKey<EntityType<?>> entity(String path) {
        return TagKey.create(Registries.ENTITY_TYPE, AscendersRoad.id(path));
    }

    /**
     * Item tags are separate from block tags. The same path used with block(...) and item(...)
     * gives two unrelated tags read from different folders.
     */
    private static TagKey<Item> item(String path) {
        return TagKey.create(Registries.ITEM, AscendersRoad.id(path));
    }
}
