/*
 * During data generation, this mod-bus handler adds four providers, each gated on server data
 * being included. All four share the pack output and lookup provider. The three tag providers also
 * take the existing-file helper.
 */
package com.calrivex.ascendersroad.datagen;

import com.calrivex.ascendersroad.AscendersRoad;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** Adds the mod's tag and data map providers when data generation runs. */
@EventBusSubscriber(modid = AscendersRoad.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class ARDataGenerators {
   private ARDataGenerators() {
   }

   @SubscribeEvent
   public static void gatherData(GatherDataEvent event) {
      DataGenerator generator = event.getGenerator();
      PackOutput output = generator.getPackOutput();
      // The helper lets the tag providers check the resources they reference.
      ExistingFileHelper files = event.getExistingFileHelper();
      // Item tags copy from block tags, so the block provider's contents are handed on.
      ARBlockTagsProvider blockTags = generator.addProvider(event.includeServer(),
         new ARBlockTagsProvider(output, event.getLookupProvider(), files));
      // This must follow the block tags provider, since that provider's contentsGetter is passed
      // in here.
      generator.addProvider(event.includeServer(),
         new ARItemTagsProvider(output, event.getLookupProvider(), blockTags.contentsGetter(), files));
      generator.addProvider(event.includeServer(), new AREntityTypeTagsProvider(output, event.getLookupProvider(), files));
      // The data map provider takes no existing-file helper.
      generator.addProvider(event.includeServer(), new ARDataMapProvider(output, event.getLookupProvider()));
   }
}
