// Stand-in for NeoForge's ServerLifecycleHooks, written for this project.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in: the host sets the running server (null once stopped). */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
