// Stand-in for Minecraft's TagsProvider, written for this project.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Writes data/<ns>/tags/<registry>/<path>.json for each tag built in addTags. */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput output;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    protected final ExistingFileHelper existingFileHelper;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<TagKey<T>, TagAppender<T>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
            CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return builders.computeIfAbsent(tag, k -> new TagAppender<>(BuiltInRegistries.registry(registryKey)));
    }

    /** Completes after run() with the tags this provider built. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contents;
    }

    @Override
    public void run() throws IOException {
        builders.clear();
        // Blocks on the lookup future and writes every file before returning, whereas vanilla's
        // TagsProvider.run returns a CompletableFuture chained on the lookup.
        addTags(lookupProvider.join());
        String dir = "tags/" + Registries.tagsDirPath(registryKey);
        List<String> missing = new ArrayList<>();
        for (Map.Entry<TagKey<T>, TagAppender<T>> e : builders.entrySet()) {
            for (ResourceLocation ref : e.getValue().requiredTags) {
                if (!builders.containsKey(TagKey.create(registryKey, ref)) && !existingFileHelper.exists(ref, dir, ".json")) {
                    missing.add(e.getKey().location() + " -> #" + ref);
                }
            }
        }
        if (!missing.isEmpty()) {
            IllegalStateException failure = new IllegalStateException("Tags reference missing tags: " + missing);
            contents.completeExceptionally(failure);
            throw failure;
        }
        for (Map.Entry<TagKey<T>, TagAppender<T>> e : builders.entrySet()) {
            JsonObject root = new JsonObject();
            root.add("values", e.getValue().values);
            ResourceLocation id = e.getKey().location();
            DataProvider.saveStable(root, output.json(id.getNamespace(), dir, id.getPath()));
        }
        Map<TagKey<T>, TagAppender<T>> built = Map.copyOf(builders);
        contents.complete(built::containsKey);
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " (" + modId + ")";
    }

    public interface TagLookup<T> {
        boolean contains(TagKey<T> tag);
    }

    public static class TagAppender<T> {
        private final Registry<T> registry;
        private final JsonArray values = new JsonArray();
        private final List<ResourceLocation> requiredTags = new ArrayList<>();

        TagAppender(Registry<T> registry) {
            this.registry = registry;
        }

        /**
         * Takes the elements themselves and names them through the registry, throwing
         * IllegalArgumentException for an unregistered element or a missing registry; vanilla's
         * TagAppender.add takes ResourceKey values.
         */
        @SafeVarargs
        public final TagAppender<T> add(T... elements) {
            for (T element : elements) {
                ResourceLocation id = registry == null ? null : registry.getKey(element);
                if (id == null) throw new IllegalArgumentException("Unregistered tag element " + element);
                values.add(id.toString());
            }
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            values.add("#" + tag.location());
            requiredTags.add(tag.location());
            return this;
        }

        public TagAppender<T> addOptionalTag(ResourceLocation id) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "#" + id);
            entry.addProperty("required", false);
            values.add(entry);
            return this;
        }
    }
}
