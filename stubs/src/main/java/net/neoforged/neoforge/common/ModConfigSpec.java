// Stand-in for NeoForge's ModConfigSpec (over night-config), written for this project.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModConfigSpec");
    private final Config values;
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> leaves;
    private volatile CommentedConfig loaded;
    private Path file;
    private String lastText;

    private ModConfigSpec(Config values, Map<List<String>, String> comments, List<ConfigValue<?>> leaves) {
        this.values = values;
        this.comments = comments;
        this.leaves = leaves;
    }

    public UnmodifiableConfig getValues() { return values; }

    public boolean isLoaded() { return loaded != null; }

    /** Sets missing or invalid values to their defaults, removes unknown entries, adds comments; returns the fix count. */
    public int correct(CommentedConfig config) {
        int fixes = prune(config, List.of());
        for (ConfigValue<?> value : leaves) {
            Object raw = config.get(value.path);
            if (!value.isValid(raw)) {
                config.set(value.path, value.defaultForFile());
                fixes++;
            }
        }
        comments.forEach((path, comment) -> { if (config.contains(path)) config.setComment(path, comment); });
        return fixes;
    }

    private int prune(Config config, List<String> parent) {
        int fixes = 0;
        for (String key : config.entrySet().stream().map(Config.Entry::getKey).toList()) {
            List<String> path = new ArrayList<>(parent);
            path.add(key);
            Object spec = values.getRaw(path);
            Object raw = config.getRaw(List.of(key));
            boolean section = spec instanceof UnmodifiableConfig;
            if (spec == null || section != raw instanceof Config) {
                config.remove(List.of(key));
                fixes++;
            } else if (section) {
                fixes += prune((Config) raw, path);
            }
        }
        return fixes;
    }

    /**
     * Stand-in: binds this spec to a TOML file, writing defaults when absent and correcting it otherwise.
     * With onlyIfChanged, a file whose text is unchanged since the last load or save is skipped. Returns true when loaded.
     */
    public synchronized boolean load(Path file, boolean onlyIfChanged) {
        try {
            String text = Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : null;
            if (onlyIfChanged && file.equals(this.file) && text != null && text.equals(lastText)) return false;
            CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
            if (text != null) {
                try {
                    TomlFormat.instance().createParser().parse(new StringReader(text), config, ParsingMode.REPLACE);
                } catch (RuntimeException e) {
                    LOGGER.warn("Config file {} could not be parsed, using defaults: {}", file, e.getMessage());
                    config = TomlFormat.newConfig(LinkedHashMap::new);
                }
            }
            int fixes = correct(config);
            this.file = file;
            this.loaded = config;
            this.lastText = text;
            if (text == null || fixes > 0) {
                if (text != null) LOGGER.warn("Corrected {} entries in config file {}", fixes, file);
                save();
            }
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void save() {
        if (loaded == null || file == null) throw new IllegalStateException("Cannot save a config that is not loaded");
        StringWriter writer = new StringWriter();
        TomlFormat.instance().createWriter().write(loaded, writer);
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, writer.toString(), StandardCharsets.UTF_8);
            lastText = writer.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> leaves = new ArrayList<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            current.addAll(split(name));
            takeComment(List.copyOf(current));
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalStateException("Attempted to pop the root of the config");
            current.remove(current.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(path), () -> defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(new ConfigValue<>(path(path), () -> copy,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public ModConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unbalanced push/pop in config builder: " + current);
            ModConfigSpec spec = new ModConfigSpec(values, Map.copyOf(comments), List.copyOf(leaves));
            leaves.forEach(value -> value.spec = spec);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.addAll(split(name));
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.contains(value.path)) throw new IllegalArgumentException("Config value already defined: " + value.path);
            values.set(value.path, value);
            leaves.add(value);
            takeComment(value.path);
            return value;
        }

        private void takeComment(List<String> path) {
            if (comment != null) comments.put(path, comment);
            comment = null;
        }

        private static List<String> split(String name) {
            return Arrays.asList(name.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            CommentedConfig config = spec.loaded;
            if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            // Reads the loaded config on every call; NeoForge's ConfigValue caches the value until
            // the config reloads.
            return fromFile(config.get(path));
        }

        public void set(T value) {
            if (spec == null || spec.loaded == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.loaded.set(path, toFile(value));
        }

        public void save() {
            spec.save();
        }

        public T getDefault() { return defaultSupplier.get(); }

        boolean isValid(Object raw) { return raw != null && validator.test(raw); }

        Object defaultForFile() { return toFile(getDefault()); }

        Object toFile(T value) { return value instanceof List<?> list ? new ArrayList<>(list) : value; }

        @SuppressWarnings("unchecked")
        T fromFile(Object raw) { return (T) raw; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, () -> defaultValue, Boolean.class::isInstance);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue) {
            super(path, () -> defaultValue, null);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        boolean isValid(Object raw) { return fromFile(raw) != null; }

        @Override
        Object toFile(T value) { return value.name(); }

        @Override
        T fromFile(Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            if (raw instanceof String name) {
                for (T constant : type.getEnumConstants()) if (constant.name().equalsIgnoreCase(name)) return constant;
            }
            return null;
        }
    }
}
