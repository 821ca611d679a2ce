// Stand-in for Minecraft's Holder, written for this project.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceLocation id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    default boolean is(Holder<T> other) { return other.value() == value(); }

    default Stream<TagKey<T>> tags() { return Stream.empty(); }

    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    default <A> A getData(DataMapType<T, A> type) { return null; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) { return false; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private final T value;
        final Set<TagKey<T>> boundTags = new HashSet<>();

        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() { return value; }

        public ResourceKey<T> key() { return key; }

        @Override
        public boolean is(TagKey<T> tag) { return boundTags.contains(tag); }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public Stream<TagKey<T>> tags() { return boundTags.stream(); }

        @Override
        public <A> A getData(DataMapType<T, A> type) { return registry.getData(type, key); }

        /**
         * Two References are equal here when their keys are the same object, and hashCode follows
         * the key; Minecraft's Holder.Reference keeps Object's identity equality.
         */
        @Override
        public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().orElse(null) == key; }

        @Override
        public int hashCode() { return key.hashCode(); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
