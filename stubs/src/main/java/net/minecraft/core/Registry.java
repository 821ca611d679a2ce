// Stand-in for Minecraft's Registry (a plain mapped registry), written for this project.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * A concrete class in this stub, whereas Minecraft's Registry is an interface.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Stand-in: adds an entry; returns the value. */
    public <V extends T> V register(ResourceLocation id, V value) {
        registerHolder(id, value);
        return value;
    }

    /**
     * Registration is accepted at any time in this stub; Minecraft's mapped registry throws once
     * the registry is frozen. A duplicate id throws in both.
     */
    public synchronized Holder.Reference<T> registerHolder(ResourceLocation id, T value) {
        if (byLocation.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byLocation.put(id, ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return registry.register(ResourceLocation.parse(id), value);
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
        return ref == null ? null : ref.value();
    }

    public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    public Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(get(key)); }

    public T getOrThrow(ResourceKey<T> key) { return getOptional(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location())); }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    public int getId(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byId.indexOf(ref);
    }

    public int size() { return byId.size(); }

    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    public boolean containsKey(ResourceKey<T> key) { return byLocation.containsKey(key.location()); }

    public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byLocation.keySet()); }

    public Stream<T> stream() { return byId.stream().map(Holder.Reference::value); }

    @Override
    public Iterator<T> iterator() { return stream().iterator(); }

    public Stream<Holder.Reference<T>> holders() { return byId.stream(); }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location())); }

    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> key() { return key; }

            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }

            @Override
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return self.getTag(tag); }

            @Override
            public Stream<Holder.Reference<T>> listElements() { return self.holders(); }
        };
    }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        HolderSet.Named<T> set = tags.get(tag);
        return set == null ? List.of() : set.contents();
    }

    /** Stand-in: replaces all tag bindings of this registry. */
    public synchronized void bindTags(Map<TagKey<T>, ? extends Collection<Holder<T>>> bound) {
        tags.clear();
        byId.forEach(ref -> ref.boundTags.clear());
        bound.forEach((tag, members) -> {
            List<Holder<T>> list = new ArrayList<>(new java.util.LinkedHashSet<>(members));
            tags.put(tag, new HolderSet.Named<>(tag, list));
            for (Holder<T> h : list) if (h instanceof Holder.Reference<T> ref) ref.boundTags.add(tag);
        });
    }

    /** Stand-in: replaces the values of one data map. */
    public synchronized <A> void setDataMap(DataMapType<T, A> type, Map<ResourceKey<T>, A> values) {
        dataMaps.put(type, Map.copyOf(values));
    }

    @SuppressWarnings("unchecked")
    public <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type) {
        return (Map<ResourceKey<T>, A>) dataMaps.getOrDefault(type, Map.of());
    }

    public <A> A getData(DataMapType<T, A> type, ResourceKey<T> key) { return getDataMap(type).get(key); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
