// Stand-in for Minecraft's RegistryAccess, written for this project.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The stand-in has one set of registries: the built-in ones. */
    RegistryAccess BUILTIN = new RegistryAccess() {};

    /**
     * Every registry comes from BuiltInRegistries, unlike a real game, whose registry access also
     * holds registries loaded from data packs.
     */
    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.registry((ResourceKey) key));
    }

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }
}
