// Stand-in for Minecraft's EntityTypeTagsProvider, written for this project.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Minecraft's version extends IntrinsicHolderTagsProvider; this stub extends TagsProvider
 * directly.
 */
public abstract class EntityTypeTagsProvider extends TagsProvider<EntityType<?>> {
    protected EntityTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
            String modId, ExistingFileHelper existingFileHelper) {
        super(output, Registries.ENTITY_TYPE, lookupProvider, modId, existingFileHelper);
    }
}
