/*
 * Generates this mod's block tag files under the ascenders_road namespace, filling each mod tag
 * from vanilla or NeoForge common tags plus a few explicit blocks. Entries that reference another
 * tag follow whatever that tag holds when tags load, so those contents are not fixed here.
 */
package com.calrivex.ascendersroad.datagen;

import com.calrivex.ascendersroad.core.ARTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public final class ARBlockTagsProvider extends BlockTagsProvider {
   public ARBlockTagsProvider(
      PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper
   ) {
      super(output, lookupProvider, "ascenders_road", existingFileHelper);
   }

   protected void addTags(HolderLookup.Provider provider) {
      this.tag(ARTags.MINING_ORES).addTag(Tags.Blocks.ORES);
      this.tag(ARTags.MINING_STONES).addTag(Tags.Blocks.STONES).addTag(Tags.Blocks.COBBLESTONES);
      this.tag(ARTags.LUMBER_LOGS).addTag(BlockTags.LOGS);
      // The nether wart blocks extend the canopy tag beyond leaves, and the nylium blocks on the
      // next line extend the root tag beyond dirt.
      this.tag(ARTags.LUMBER_CANOPY_BLOCKS).addTag(BlockTags.LEAVES).add(Blocks.NETHER_WART_BLOCK, Blocks.WARPED_WART_BLOCK);
      this.tag(ARTags.LUMBER_ROOT_BLOCKS).addTag(BlockTags.DIRT).add(Blocks.CRIMSON_NYLIUM, Blocks.WARPED_NYLIUM);
      this.tag(ARTags.HARVEST_CROPS).add(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS);
      // Wheat, carrots, potatoes and beetroots are listed separately in three tags, so changing
      // one tag leaves the other two as they are.
      this.tag(ARTags.GROWTH_BASIC_PLANTS).add(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS);
      this.tag(ARTags.GROWTH_ADVANCED_PLANTS).add(Blocks.SUGAR_CANE, Blocks.CACTUS, Blocks.NETHER_WART);
      this.tag(ARTags.REPLANT_CROPS).add(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS);
      this.tag(ARTags.ALCHEMY_FORTUNE)
         .add(Blocks.NETHER_WART, Blocks.RED_MUSHROOM, Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM_BLOCK, Blocks.BROWN_MUSHROOM_BLOCK);
   }
}
