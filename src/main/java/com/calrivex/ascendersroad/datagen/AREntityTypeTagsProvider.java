/*
 * Generates the bosses entity type tag under the ascenders_road namespace, listing the ender
 * dragon and wither directly and pulling in the c:bosses common tag.
 */
package com.calrivex.ascendersroad.datagen;

import com.calrivex.ascendersroad.core.ARTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.EntityTypeTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public final class AREntityTypeTagsProvider extends EntityTypeTagsProvider {
   public AREntityTypeTagsProvider(
      PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper
   ) {
      super(output, lookupProvider, "ascenders_road", existingFileHelper);
   }

   protected void addTags(HolderLookup.Provider provider) {
      // The common tag is added as optional, so this tag still loads when no pack defines
      // c:bosses.
      this.tag(ARTags.BOSSES).add(EntityType.ENDER_DRAGON, EntityType.WITHER).addOptionalTag(ResourceLocation.fromNamespaceAndPath("c", "bosses"));
   }
}
