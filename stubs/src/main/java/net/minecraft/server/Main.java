// Stand-in for Minecraft's dedicated server Main, written for this project.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.gametest.framework.StandInGameTestRunner;
import net.minecraft.server.console.Console;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInModLoader;

/**
 * Starts the stand-in dedicated server with the mod loaded and one player logged in, then reads console lines from
 * standard input until {@code stop} or end of input. With {@code --gametest} it runs the mod's GameTests instead.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = StandInServer.boot(Dist.DEDICATED_SERVER, StandInModLoader.defaultGameDir(), "Player");
        if (Arrays.asList(args).contains("--gametest")) System.exit(StandInGameTestRunner.runAll(server));
        Console console = new Console(server, server.getPlayerList().getPlayers().get(0), System.out::println);
        console.print("Server started; player " + console.player().getGameProfile().getName() + " logged in");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.stopped() && (line = in.readLine()) != null) {
            console.run(line);
        }
        if (!console.stopped()) server.stopServer();
    }
}
