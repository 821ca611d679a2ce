// Stand-in for Minecraft's TagLoader (reads data/<ns>/tags/<registry>/<path>.json from the class path), written for this project.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ClassPathResources;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;

public final class TagLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private TagLoader() {
    }

    private record Entry(ResourceLocation id, boolean tag, boolean required) {
    }

    /** Host entry: loads the tags of every built-in registry and binds them. */
    public static void loadAll() {
        for (Registry<?> registry : BuiltInRegistries.all()) load(registry);
    }

    public static <T> void load(Registry<T> registry) {
        Map<ResourceLocation, List<Entry>> files = new LinkedHashMap<>();
        String dir = "tags/" + registry.key().location().getPath();
        for (Map.Entry<ResourceLocation, List<URL>> file : ClassPathResources.list("data", dir, ".json").entrySet()) {
            List<Entry> entries = new ArrayList<>();
            for (URL url : file.getValue()) {
                try (Reader r = ClassPathResources.open(url)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
                    for (JsonElement e : o.getAsJsonArray("values")) entries.add(parse(e));
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag {} from {}: {}", file.getKey(), url, e.toString());
                }
            }
            files.put(file.getKey(), entries);
        }
        Map<ResourceLocation, Set<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, Set<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation id : files.keySet()) {
            Set<Holder<T>> members = resolve(registry, id, files, resolved, new HashSet<>());
            if (members != null) bound.put(TagKey.create(registry.key(), id), members);
        }
        registry.bindTags(bound);
    }

    private static Entry parse(JsonElement e) {
        String id;
        boolean required = true;
        if (e.isJsonObject()) {
            id = e.getAsJsonObject().get("id").getAsString();
            if (e.getAsJsonObject().has("required")) required = e.getAsJsonObject().get("required").getAsBoolean();
        } else {
            id = e.getAsString();
        }
        boolean tag = id.startsWith("#");
        return new Entry(ResourceLocation.parse(tag ? id.substring(1) : id), tag, required);
    }

    // Null when a required entry is missing (the tag is then left out, as the game does).
    private static <T> Set<Holder<T>> resolve(Registry<T> registry, ResourceLocation id, Map<ResourceLocation, List<Entry>> files,
                                              Map<ResourceLocation, Set<Holder<T>>> done, Set<ResourceLocation> visiting) {
        if (done.containsKey(id)) return done.get(id);
        if (!visiting.add(id)) {
            LOGGER.error("Tag cycle through {} in {}", id, registry.key().location());
            return null;
        }
        Set<Holder<T>> out = new LinkedHashSet<>();
        for (Entry entry : files.get(id)) {
            Set<Holder<T>> part;
            if (entry.tag()) {
                part = files.containsKey(entry.id()) ? resolve(registry, entry.id(), files, done, visiting) : null;
            } else {
                part = registry.getHolder(entry.id()).<Set<Holder<T>>>map(Set::of).orElse(null);
            }
            if (part != null) {
                out.addAll(part);
            } else if (entry.required()) {
                LOGGER.error("Couldn't load tag {} of {}: missing {}{}", id, registry.key().location(), entry.tag() ? "#" : "", entry.id());
                out = null;
                break;
            }
        }
        visiting.remove(id);
        done.put(id, out);
        return out;
    }
}
