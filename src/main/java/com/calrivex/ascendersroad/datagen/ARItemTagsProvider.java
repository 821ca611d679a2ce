/*
 * Generates the mod's item tags for weapon and tool groups, built from vanilla and NeoForge common
 * item tags.
 */
package com.calrivex.ascendersroad.datagen;

import com.calrivex.ascendersroad.core.ARTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public final class ARItemTagsProvider extends ItemTagsProvider {
   public ARItemTagsProvider(
      PackOutput output,
      CompletableFuture<HolderLookup.Provider> lookupProvider,
      CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
      ExistingFileHelper existingFileHelper
   ) {
      // The block tag lookup is required by the parent constructor, even though addTags copies no
      // block tags here.
      super(output, lookupProvider, blockTags, "ascenders_road", existingFileHelper);
   }

   protected void addTags(HolderLookup.Provider provider) {
      // The spear tag appears in both the berserker and marksman tags, so a spear counts toward
      // both groups.
      this.tag(ARTags.BERSERKER_WEAPONS).addTag(ItemTags.SWORDS).addTag(ItemTags.AXES).addTag(Tags.Items.TOOLS_SPEAR).addTag(Tags.Items.TOOLS_MACE);
      this.tag(ARTags.MARKSMAN_WEAPONS).addTag(Tags.Items.TOOLS_BOW).addTag(Tags.Items.TOOLS_CROSSBOW).addTag(Tags.Items.TOOLS_SPEAR);
      // Guardian melee references the berserker tag instead of copying its entries, so it follows
      // any change to that tag.
      this.tag(ARTags.GUARDIAN_MELEE_WEAPONS).addTag(ARTags.BERSERKER_WEAPONS);
      this.tag(ARTags.HARVEST_TOOLS).addTag(ItemTags.HOES);
      this.tag(ARTags.REPLANT_TOOLS).addTag(ItemTags.HOES);
   }
}
