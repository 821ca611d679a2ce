// Stand-in host start for Minecraft's server, written for this project.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInModLoader;

/** Boots the stand-in host the way the server Main does: registries, mods, configs, the server and one player. */
public final class StandInServer {
    private StandInServer() {
    }

    /** Loads the mods for the side, starts a server and logs in the player named {@code name}. */
    public static MinecraftServer boot(Dist dist, Path gameDir, String name) {
        Bootstrap.bootStrap();
        StandInModLoader.load(dist, gameDir);
        MinecraftServer server = new MinecraftServer();
        server.start();
        logIn(server, name);
        return server;
    }

    /** Creates a player with a name-based id, so a relog keeps the same UUID, and logs it in. */
    public static ServerPlayer logIn(MinecraftServer server, String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name), ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }
}
