// Stand-in for NeoForge's FML mod loading (scan, construct, mod-bus events, configs), written for this project.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInModLoader");
    private static final List<String> SKIPPED = List.of("net/minecraft/", "net/neoforged/", "com/mojang/");
    private static final String MOD_MARK = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_MARK = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Set<Class<?>> DONE = new HashSet<>();
    private static List<Class<?>> scanned;
    private static boolean registered;
    private static Path gameDir;

    private StandInModLoader() {
    }

    /** The game directory the host uses when none is given: system property ar.gameDir, else ./run. */
    public static Path defaultGameDir() { return Paths.get(System.getProperty("ar.gameDir", "run")); }

    /**
     * Loads the mods for a side as FML does: scans the class path directories for @Mod and @EventBusSubscriber classes,
     * constructs the mods, posts the registration events on the mod bus and loads every config under gameDir/config.
     * Calling it again (e.g. for the client after the server) only adds what that side has not loaded yet; a new gameDir
     * rebinds the configs.
     */
    public static synchronized void load(Dist dist, Path gameDir) {
        if (scanned == null) scanned = scan();
        for (Class<?> type : scanned) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist) && DONE.add(type)) construct(type, mod.value(), dist);
        }
        for (Class<?> type : scanned) {
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist) && DONE.add(type)) {
                IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? container(sub.modid()).getEventBus() : NeoForge.EVENT_BUS;
                bus.register(type);
            }
        }
        // No setup events such as FMLCommonSetupEvent or FMLClientSetupEvent are posted here,
        // unlike FML, which posts them after registration.
        if (!registered) {
            registered = true;
            Objects.requireNonNull(NeoForgeRegistries.ATTACHMENT_TYPES, "NeoForge registries");
            for (Registry<?> registry : BuiltInRegistries.all()) postModBusEvent(new RegisterEvent(registry));
            postModBusEvent(new RegisterPayloadHandlersEvent());
            postModBusEvent(new RegisterDataMapTypesEvent());
        }
        Path dir = gameDir.toAbsolutePath().normalize();
        if (!dir.equals(StandInModLoader.gameDir)) {
            StandInModLoader.gameDir = dir;
            // Every config type, SERVER included, is read from gameDir/config, whereas in NeoForge
            // SERVER configs belong to a world and load when a server starts.
            for (ModConfig config : configs()) {
                config.getSpec().load(configFile(config), false);
                MODS.get(config.getModId()).getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }

    /** Re-reads every config file that changed on disk and posts ModConfigEvent.Reloading for it; returns how many. */
    public static synchronized int reload() {
        int count = 0;
        for (ModConfig config : configs()) {
            if (config.getSpec().load(configFile(config), true)) {
                MODS.get(config.getModId()).getEventBus().post(new ModConfigEvent.Reloading(config));
                count++;
            }
        }
        return count;
    }

    /** Posts an event on every loaded mod's bus (e.g. RegisterKeyMappingsEvent, GatherDataEvent). */
    public static <T extends Event> T postModBusEvent(T event) {
        for (ModContainer container : List.copyOf(MODS.values())) container.getEventBus().post(event);
        return event;
    }

    /** Every registered config, in registration order. */
    public static synchronized List<ModConfig> configs() {
        return MODS.values().stream().flatMap(container -> container.getConfigs().stream()).toList();
    }

    public static synchronized Path configFile(ModConfig config) {
        if (gameDir == null) throw new IllegalStateException("Mods are not loaded");
        return gameDir.resolve("config").resolve(config.getFileName());
    }

    private static ModContainer container(String modId) {
        // An empty modid maps to the single loaded mod only when exactly one exists, otherwise to
        // a separate container of its own; FML uses the mod whose file holds the class.
        if (modId.isEmpty() && MODS.size() == 1) return MODS.values().iterator().next();
        return MODS.computeIfAbsent(modId, id -> new ModContainer(id, BusBuilder.builder().build()));
    }

    private static void construct(Class<?> type, String modId, Dist dist) {
        ModContainer container = container(modId);
        LOGGER.info("Constructing mod {} entry {}", modId, type.getName());
        try {
            // Takes the first declared constructor, private ones included, with no count check,
            // where FML requires a mod class to have exactly one public constructor.
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] params = constructor.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                if (params[i] == IEventBus.class) args[i] = container.getEventBus();
                else if (params[i] == ModContainer.class) args[i] = container;
                else if (params[i] == Dist.class) args[i] = dist;
                else throw new IllegalStateException("Unsupported mod constructor parameter " + params[i] + " in " + type);
            }
            constructor.setAccessible(true);
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modId + " could not be constructed", e);
        }
    }

    /** Classes in class path directories whose bytes name @Mod or @EventBusSubscriber; common mods sort first. */
    private static List<Class<?>> scan() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if (url.getProtocol().equals("file")) roots.add(Paths.get(url.toURI()).toAbsolutePath().normalize());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Set<String> names = new LinkedHashSet<>();
        for (Path root : roots) {
            // Only directories are walked, so classes inside jars on the class path are never
            // found; FML finds mods through the metadata of each mod file instead.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                    if (SKIPPED.stream().noneMatch(name::startsWith) && marked(file)) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(EventBusSubscriber.class)) found.add(type);
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("Skipping {}: {}", name, e.toString());
            }
        }
        found.sort(Comparator.<Class<?>>comparingInt(type -> {
            Mod mod = type.getAnnotation(Mod.class);
            return mod == null ? 2 : mod.dist().length > 1 ? 0 : 1;
        }).thenComparing(Class::getName));
        return found;
    }

    private static boolean marked(Path file) {
        try {
            String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
            return text.contains(MOD_MARK) || text.contains(SUBSCRIBER_MARK);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
