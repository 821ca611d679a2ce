/*
 * Generates the mod's data map files: XP values for mined blocks, logs, killed entities and farmed
 * crops, ore abundance weights, and crop yield, growth and replant profiles. gather builds each
 * map in turn through a builder keyed by an ARDataMaps type. The static helpers turn a block,
 * entity type or item into a registry holder or id, so each entry is written under its registry
 * name. Every entry is added with replace left false and no load conditions.
 */
package com.calrivex.ascendersroad.datagen;

import com.calrivex.ascendersroad.core.ARDataMaps;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.data.DataMapProvider;

public final class ARDataMapProvider extends DataMapProvider {
   public ARDataMapProvider(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
      super(packOutput, lookupProvider);
   }

   protected void gather() {
      // Every block in the common ores tag gets a 10 XP entry, and the named ores below get their
      // own entries alongside it. The data map loader, not this code, decides which value applies
      // to a block that has both.
      DataMapProvider.Builder<Long, Block> mining = this.builder(ARDataMaps.MINING_XP)
         .add(Tags.Blocks.ORES, Long.valueOf(10L), false, new ICondition[0]);
      // Values run from 8 for coal and copper ores up to 80 for ancient debris, and each deepslate
      // variant matches its stone counterpart.
      add(mining, Blocks.COAL_ORE, 8L);
      add(mining, Blocks.DEEPSLATE_COAL_ORE, 8L);
      add(mining, Blocks.COPPER_ORE, 8L);
      add(mining, Blocks.DEEPSLATE_COPPER_ORE, 8L);
      add(mining, Blocks.IRON_ORE, 15L);
      add(mining, Blocks.DEEPSLATE_IRON_ORE, 15L);
      add(mining, Blocks.GOLD_ORE, 20L);
      add(mining, Blocks.DEEPSLATE_GOLD_ORE, 20L);
      add(mining, Blocks.NETHER_GOLD_ORE, 12L);
      add(mining, Blocks.REDSTONE_ORE, 15L);
      add(mining, Blocks.DEEPSLATE_REDSTONE_ORE, 15L);
      add(mining, Blocks.LAPIS_ORE, 15L);
      add(mining, Blocks.DEEPSLATE_LAPIS_ORE, 15L);
      add(mining, Blocks.NETHER_QUARTZ_ORE, 12L);
      add(mining, Blocks.DIAMOND_ORE, 50L);
      add(mining, Blocks.DEEPSLATE_DIAMOND_ORE, 50L);
      add(mining, Blocks.EMERALD_ORE, 60L);
      add(mining, Blocks.DEEPSLATE_EMERALD_ORE, 60L);
      add(mining, Blocks.ANCIENT_DEBRIS, 80L);
      // Logs have a single tag-wide entry and no per-block values, so each log in the tag is given
      // 10 XP here.
      this.builder(ARDataMaps.LUMBER_XP).add(BlockTags.LOGS, Long.valueOf(10L), false, new ICondition[0]);
      // Only the entity types listed here get a combat entry; any other type has none in this map.
      DataMapProvider.Builder<Long, EntityType<?>> combat = this.builder(ARDataMaps.COMBAT_XP);
      addEntity(combat, EntityType.ZOMBIE, 15L);
      addEntity(combat, EntityType.HUSK, 15L);
      addEntity(combat, EntityType.DROWNED, 15L);
      addEntity(combat, EntityType.ZOMBIE_VILLAGER, 18L);
      addEntity(combat, EntityType.SKELETON, 18L);
      addEntity(combat, EntityType.STRAY, 18L);
      addEntity(combat, EntityType.BOGGED, 18L);
      addEntity(combat, EntityType.SPIDER, 12L);
      addEntity(combat, EntityType.CAVE_SPIDER, 15L);
      addEntity(combat, EntityType.CREEPER, 23L);
      addEntity(combat, EntityType.SLIME, 8L);
      addEntity(combat, EntityType.MAGMA_CUBE, 9L);
      addEntity(combat, EntityType.PHANTOM, 18L);
      addEntity(combat, EntityType.SILVERFISH, 8L);
      addEntity(combat, EntityType.WITCH, 30L);
      addEntity(combat, EntityType.PILLAGER, 18L);
      addEntity(combat, EntityType.VINDICATOR, 27L);
      addEntity(combat, EntityType.EVOKER, 60L);
      addEntity(combat, EntityType.RAVAGER, 90L);
      addEntity(combat, EntityType.ENDERMAN, 38L);
      addEntity(combat, EntityType.ENDERMITE, 12L);
      addEntity(combat, EntityType.SHULKER, 45L);
      addEntity(combat, EntityType.GUARDIAN, 23L);
      addEntity(combat, EntityType.ELDER_GUARDIAN, 225L);
      addEntity(combat, EntityType.BLAZE, 30L);
      addEntity(combat, EntityType.GHAST, 38L);
      addEntity(combat, EntityType.HOGLIN, 27L);
      addEntity(combat, EntityType.ZOGLIN, 30L);
      addEntity(combat, EntityType.PIGLIN, 38L);
      addEntity(combat, EntityType.ZOMBIFIED_PIGLIN, 30L);
      addEntity(combat, EntityType.PIGLIN_BRUTE, 45L);
      addEntity(combat, EntityType.WITHER_SKELETON, 38L);
      addEntity(combat, EntityType.BREEZE, 30L);
      // The three bosses at the end carry the largest values, 450, 600 and 750, against 8 to 225
      // for every other listed type.
      addEntity(combat, EntityType.WARDEN, 450L);
      addEntity(combat, EntityType.WITHER, 600L);
      addEntity(combat, EntityType.ENDER_DRAGON, 750L);
      // A general weight of 12.0 for any ore comes first, followed by per-resource tags ranging
      // from 40.0 for coal down to 0.3 for netherite scrap. A block in both the general tag and a
      // specific tag therefore has two entries, which the loader resolves.
      this.builder(ARDataMaps.ORE_ABUNDANCE_WEIGHT)
         .add(Tags.Blocks.ORES, Double.valueOf(12.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_COAL, Double.valueOf(40.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_COPPER, Double.valueOf(30.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_IRON, Double.valueOf(30.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_REDSTONE, Double.valueOf(20.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_QUARTZ, Double.valueOf(15.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_GOLD, Double.valueOf(12.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_LAPIS, Double.valueOf(12.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_DIAMOND, Double.valueOf(2.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_EMERALD, Double.valueOf(1.0D), false, new ICondition[0])
         .add(Tags.Blocks.ORES_NETHERITE_SCRAP, Double.valueOf(0.3D), false, new ICondition[0]);
      // Farming XP is keyed per block: beetroots give 16 against 12 for the other three field
      // crops, and nether wart gives 20.
      DataMapProvider.Builder<Long, Block> farming = this.builder(ARDataMaps.FARMING_XP);
      add(farming, Blocks.WHEAT, 12L);
      add(farming, Blocks.CARROTS, 12L);
      add(farming, Blocks.POTATOES, 12L);
      add(farming, Blocks.BEETROOTS, 16L);
      add(farming, Blocks.NETHER_WART, 20L);
      add(farming, Blocks.COCOA, 12L);
      add(farming, Blocks.MELON, 8L);
      add(farming, Blocks.PUMPKIN, 8L);
      add(farming, Blocks.SWEET_BERRY_BUSH, 8L);
      add(farming, Blocks.CACTUS, 8L);
      add(farming, Blocks.SUGAR_CANE, 8L);
      // Only wheat and beetroots get a primary yield profile; carrots and potatoes have none in
      // this map.
      DataMapProvider.Builder<ARDataMaps.HarvestYieldProfile, Block> primaryYield = this.builder(ARDataMaps.HARVEST_PRIMARY_YIELD);
      addYield(primaryYield, Blocks.WHEAT, Items.WHEAT);
      addYield(primaryYield, Blocks.BEETROOTS, Items.BEETROOT);
      DataMapProvider.Builder<ARDataMaps.GrowthBehavior, Block> growth = this.builder(ARDataMaps.GROWTH_BEHAVIOR);
      // Nether wart uses the AGE_STEP mode, while sugar cane and cactus use COLUMN_GROWTH. All
      // three pass 3 as the maximum column height argument.
      addGrowth(growth, Blocks.NETHER_WART, ARDataMaps.GrowthMode.AGE_STEP, 3);
      addGrowth(growth, Blocks.SUGAR_CANE, ARDataMaps.GrowthMode.COLUMN_GROWTH, 3);
      addGrowth(growth, Blocks.CACTUS, ARDataMaps.GrowthMode.COLUMN_GROWTH, 3);
      DataMapProvider.Builder<ARDataMaps.ReplantProfile, Block> replant = this.builder(ARDataMaps.REPLANT_PROFILE);
      // Each replant entry pairs a crop block with the item beside it, for example carrots with
      // the carrot item and wheat with wheat seeds.
      addReplant(replant, Blocks.WHEAT, Items.WHEAT_SEEDS);
      addReplant(replant, Blocks.CARROTS, Items.CARROT);
      addReplant(replant, Blocks.POTATOES, Items.POTATO);
      addReplant(replant, Blocks.BEETROOTS, Items.BEETROOT_SEEDS);
   }

   /**
    * The block is wrapped as a registry holder so the builder writes the entry under that block's
    * registry name.
    */
   private static void add(DataMapProvider.Builder<Long, Block> builder, Block block, long xp) {
      builder.add(BuiltInRegistries.BLOCK.wrapAsHolder(block), xp, false, new ICondition[0]);
   }

   private static void addEntity(DataMapProvider.Builder<Long, EntityType<?>> builder, EntityType<?> type, long xp) {
      builder.add(BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(type), xp, false, new ICondition[0]);
   }

   /**
    * Each yield profile stores the produced item's registry id and the fixed value 400.0 / 7.0,
    * about 57.142857, whichever crop is passed.
    */
   private static void addYield(DataMapProvider.Builder<ARDataMaps.HarvestYieldProfile, Block> builder, Block block, Item item) {
      builder.add(
         BuiltInRegistries.BLOCK.wrapAsHolder(block),
         new ARDataMaps.HarvestYieldProfile(BuiltInRegistries.ITEM.getKey(item), 400.0D / 7.0D),
         false,
         new ICondition[0]
      );
   }

   /**
    * The mode and height are stored together, unchanged, in one GrowthBehavior record for the
    * block.
    */
   private static void addGrowth(
      DataMapProvider.Builder<ARDataMaps.GrowthBehavior, Block> builder, Block block, ARDataMaps.GrowthMode mode, int maximumColumnHeight
   ) {
      builder.add(BuiltInRegistries.BLOCK.wrapAsHolder(block), new ARDataMaps.GrowthBehavior(mode, maximumColumnHeight), false, new ICondition[0]);
   }

   /**
    * The profile holds the seed item id, the crop's own block id and a one-entry property map that
    * sets age to "0".
    */
   private static void addReplant(DataMapProvider.Builder<ARDataMaps.ReplantProfile, Block> builder, Block crop, Item seed) {
      builder.add(
         BuiltInRegistries.BLOCK.wrapAsHolder(crop),
         new ARDataMaps.ReplantProfile(BuiltInRegistries.ITEM.getKey(seed), BuiltInRegistries.BLOCK.getKey(crop), Map.of("age", "0")),
         false,
         new ICondition[0]
      );
   }
}
