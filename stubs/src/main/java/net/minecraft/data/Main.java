// Stand-in for Minecraft's data generator Main, written for this project.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** `--output DIR`: posts GatherDataEvent on the mod bus and runs the providers added, writing under DIR. */
public final class Main {
    private Main() {
    }

    /** Loads the mod as the server does, then generates its data into the output directory. */
    public static void main(String[] args) throws IOException {
        Path output = parseOutput(args);
        Bootstrap.bootStrap();
        StandInModLoader.load(Dist.DEDICATED_SERVER, StandInModLoader.defaultGameDir());
        System.out.println("Ran " + run(output) + " data providers into " + output.toAbsolutePath());
    }

    /** The value of `--output DIR` (or `--output=DIR`). */
    public static Path parseOutput(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--output") && i + 1 < args.length) return Path.of(args[i + 1]);
            if (args[i].startsWith("--output=")) return Path.of(args[i].substring("--output=".length()));
        }
        throw new IllegalArgumentException("Usage: net.minecraft.data.Main --output DIR");
    }

    /** Posts GatherDataEvent (server and client data, existing files checked) and runs the providers; returns how many ran. */
    public static int run(Path output) throws IOException {
        DataGenerator generator = new DataGenerator(new PackOutput(output));
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(RegistryAccess.BUILTIN);
        StandInModLoader.postModBusEvent(new GatherDataEvent(generator, new ExistingFileHelper(true), lookup, true, true));
        return generator.run();
    }
}
