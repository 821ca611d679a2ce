// Stand-in for NeoForge's data-map loading (reads data/<ns>/data_maps/<registry>/<name>.json), written for this project.
package net.neoforged.neoforge.registries.datamaps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataMapLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataMapLoader");
    private static final Map<String, DataMapType<?, ?>> TYPES = new LinkedHashMap<>();

    private DataMapLoader() {
    }

    static synchronized void register(DataMapType<?, ?> type) {
        String key = type.registryKey().location() + " " + type.id();
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalArgumentException("Tried to register data map type " + type.id() + " twice");
    }

    public static synchronized List<DataMapType<?, ?>> types() { return List.copyOf(TYPES.values()); }

    /** Reads every registered data map from the class path into its registry; call after tags are bound. */
    public static void load() {
        ClassLoader loader = Optional.ofNullable(Thread.currentThread().getContextClassLoader()).orElse(DataMapLoader.class.getClassLoader());
        for (DataMapType<?, ?> type : types()) load(type, loader);
    }

    private static <R, T> void load(DataMapType<R, T> type, ClassLoader loader) {
        Registry<R> registry = BuiltInRegistries.registry(type.registryKey());
        if (registry == null) throw new IllegalStateException("No registry for data map " + type);
        String path = "data/" + type.id().getNamespace() + "/data_maps/" + type.registryKey().location().getPath()
                + "/" + type.id().getPath() + ".json";
        Map<ResourceKey<R>, T> values = new LinkedHashMap<>();
        try {
            // Files come from class-path resources in class-loader order, so a later file
            // overwrites an earlier one's keys; NeoForge reads data packs through the resource
            // manager in pack order and reloads them with server data.
            for (URL url : Collections.list(loader.getResources(path))) {
                JsonObject root;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    root = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (root.has("replace") && root.get("replace").getAsBoolean()) values.clear();
                // Only the top-level replace flag and the values object are read; NeoForge's
                // remove list, per-entry replace flags and load conditions are ignored here.
                JsonObject entries = root.has("values") ? root.getAsJsonObject("values") : new JsonObject();
                for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                    JsonElement json = entry.getValue();
                    if (json.isJsonObject() && json.getAsJsonObject().has("value")) json = json.getAsJsonObject().get("value");
                    DataResult<T> result = type.codec().parse(JsonOps.INSTANCE, json);
                    if (result.result().isEmpty()) {
                        result.resultOrPartial(error -> LOGGER.error("Data map {}: bad value for {} in {}: {}", type.id(), entry.getKey(), url, error));
                        continue;
                    }
                    T value = result.result().get();
                    String name = entry.getKey();
                    if (name.startsWith("#")) {
                        for (Holder<R> holder : registry.getTagOrEmpty(TagKey.create(type.registryKey(), ResourceLocation.parse(name.substring(1))))) {
                            holder.unwrapKey().ifPresent(key -> values.put(key, value));
                        }
                    } else {
                        ResourceLocation id = ResourceLocation.parse(name);
                        if (registry.containsKey(id)) values.put(ResourceKey.create(type.registryKey(), id), value);
                        else LOGGER.warn("Data map {}: unknown {} entry {}", type.id(), registry.key().location(), id);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        registry.setDataMap(type, values);
        LOGGER.debug("Loaded data map {} with {} entries", type.id(), values.size());
    }
}
