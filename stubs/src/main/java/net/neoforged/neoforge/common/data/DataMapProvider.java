// Stand-in for NeoForge's DataMapProvider, written for this project.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/** Writes data/<ns>/data_maps/<registry>/<name>.json for each data map built in gather(). */
public abstract class DataMapProvider implements DataProvider {
    protected final PackOutput packOutput;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<DataMapType<?, ?>, Builder<?, ?>> builders = new LinkedHashMap<>();

    protected DataMapProvider(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.packOutput = packOutput;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void gather();

    @SuppressWarnings("unchecked")
    public <T, R> Builder<T, R> builder(DataMapType<R, T> type) {
        return (Builder<T, R>) builders.computeIfAbsent(type, k -> new Builder<>(type));
    }

    @Override
    public void run() throws IOException {
        lookupProvider.join();
        builders.clear();
        gather();
        for (Map.Entry<DataMapType<?, ?>, Builder<?, ?>> e : builders.entrySet()) {
            ResourceLocation id = e.getKey().id();
            JsonObject root = new JsonObject();
            root.add("values", e.getValue().values);
            DataProvider.saveStable(root, packOutput.json(id.getNamespace(),
                    "data_maps/" + e.getKey().registryKey().location().getPath(), id.getPath()));
        }
    }

    @Override
    public String getName() {
        return "Data Maps";
    }

    public static class Builder<T, R> {
        private final DataMapType<R, T> type;
        private final JsonObject values = new JsonObject();

        Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        public Builder<T, R> add(TagKey<R> tag, T value, boolean replace, ICondition... conditions) {
            return put("#" + tag.location(), value, replace, conditions);
        }

        public Builder<T, R> add(Holder<R> holder, T value, boolean replace, ICondition... conditions) {
            ResourceLocation id = holder.unwrapKey()
                    .orElseThrow(() -> new IllegalArgumentException("Unregistered holder " + holder)).location();
            return put(id.toString(), value, replace, conditions);
        }

        private Builder<T, R> put(String key, T value, boolean replace, ICondition[] conditions) {
            // NeoForge writes entry conditions into the data map file; this stub throws
            // UnsupportedOperationException for any condition.
            if (conditions.length > 0) throw new UnsupportedOperationException("Conditions on data map entries");
            JsonElement json = type.codec().encodeStart(JsonOps.INSTANCE, value)
                    .getOrThrow(msg -> new IllegalArgumentException("Data map " + type.id() + " entry " + key + ": " + msg));
            if (replace) {
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("replace", true);
                wrapped.add("value", json);
                json = wrapped;
            }
            values.add(key, json);
            return this;
        }
    }
}
