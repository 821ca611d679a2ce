// Stand-in for Minecraft's GameTest runner (the server's GameTest launch), written for this project.
package net.minecraft.gametest.framework;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;

/**
 * Runs every @GameTest method of the @GameTestHolder classes on the class path, one after another, each on a cleared
 * 16-block area of the overworld (standing in for its template), ticking the server until it succeeds, fails or times out.
 */
public final class StandInGameTestRunner {
    private static final String MARK = "Lnet/neoforged/neoforge/gametest/GameTestHolder;";
    private static final BlockPos BASE = new BlockPos(9000, 64, 9000);
    private static final int SIZE = 16;

    private StandInGameTestRunner() {
    }

    /** The launch: prints each result and the total; 0 if every test passed, else 1. */
    public static int runAll(MinecraftServer server) {
        return run(server, System.out::println).isEmpty() ? 0 : 1;
    }

    /** Prints "PASS name" / "FAIL name: reason" per test and "N passed, M failed"; returns the failures. */
    public static List<String> run(MinecraftServer server, Consumer<String> out) {
        List<String> failures = new ArrayList<>();
        int passed = 0;
        int index = 0;
        for (Class<?> holder : holders()) {
            List<Method> tests = Arrays.stream(holder.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(GameTest.class))
                    .sorted(Comparator.comparing(Method::getName)).toList();
            for (Method test : tests) {
                String name = holder.getSimpleName() + "." + test.getName();
                String error = runOne(server, holder, test, BASE.offset(SIZE * index++, 0, 0));
                if (error == null) passed++;
                else failures.add(name + ": " + error);
                out.accept(error == null ? "PASS " + name : "FAIL " + name + ": " + error);
            }
        }
        out.accept(passed + " passed, " + failures.size() + " failed");
        return failures;
    }

    /** Null on success, else why the test failed. */
    private static String runOne(MinecraftServer server, Class<?> holder, Method test, BlockPos origin) {
        ServerLevel level = server.overworld();
        clear(level, origin);
        GameTestHelper helper = new GameTestHelper(level, origin);
        try {
            Object instance = Modifier.isStatic(test.getModifiers()) ? null : holder.getDeclaredConstructor().newInstance();
            test.setAccessible(true);
            test.invoke(instance, helper);
            int timeout = test.getAnnotation(GameTest.class).timeoutTicks();
            for (int t = 0; !helper.succeeded; t++) {
                if (t >= timeout) return "timed out after " + timeout + " ticks";
                server.tickServer();
                // A test with no delayed tasks left that has not called succeed() fails here at
                // once, while Minecraft's runner keeps ticking it until its timeout.
                if (!helper.tick() && !helper.succeeded) return "ended without succeed()";
            }
            return null;
        } catch (InvocationTargetException e) {
            return reason(e.getCause());
        } catch (Throwable e) {
            return reason(e);
        } finally {
            clear(level, origin);
        }
    }

    private static String reason(Throwable e) {
        if (e instanceof GameTestAssertException) return e.getMessage();
        StackTraceElement[] trace = e.getStackTrace();
        return e + (trace.length > 0 ? " at " + trace[0] : "");
    }

    /** Air in the area and no entities but players. */
    private static void clear(ServerLevel level, BlockPos origin) {
        AABB box = new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + SIZE, origin.getY() + SIZE, origin.getZ() + SIZE);
        for (BlockPos pos : level.getBlocks().keySet()) {
            if (box.contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        for (Entity entity : level.getEntities(null, box)) if (!(entity instanceof Player)) entity.discard();
    }

    /** Classes in class path directories whose bytes name @GameTestHolder, by name. */
    private static List<Class<?>> holders() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if (url.getProtocol().equals("file")) roots.add(Paths.get(url.toURI()).toAbsolutePath().normalize());
            }
            for (Path root : roots) {
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                        if (!name.startsWith("net/") && new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MARK)) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
            List<Class<?>> found = new ArrayList<>();
            for (String name : names) {
                Class<?> type = Class.forName(name, true, loader);
                if (type.isAnnotationPresent(GameTestHolder.class)) found.add(type);
            }
            return found;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("GameTest scan failed", e);
        }
    }
}
