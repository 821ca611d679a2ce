// Stand-in for Minecraft's MinecraftServer, written for this project.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapLoader;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** One in-process server: its levels, players, commands and a tick loop driven by the host. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ReloadableServerRegistries.Holder reloadable = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread();
    private GameProfile singleplayerProfile;
    private int tickCount;

    public MinecraftServer() {
        // Always exactly these three levels, made with no world data; Minecraft builds its levels
        // from the dimensions in its registries.
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    /** Loads tags and data maps, registers commands and becomes the current server. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        TagLoader.loadAll();
        DataMapLoader.load();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public void setSingleplayerProfile(GameProfile profile) {
        this.singleplayerProfile = profile;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.getId().equals(profile.getId());
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /**
     * The same built-in registries for every server; Minecraft's server answers with its layered
     * registries, including those loaded from data packs.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadable;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, this, Commands.LEVEL_OWNERS, c -> System.out.println(c.getString()));
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task at once on the server thread, else at the start of the next tick. */
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else synchronized (tasks) { tasks.add(task); }
    }

    /** One server tick: queued tasks, ServerTickEvent.Pre, each level with its entities and players, ServerTickEvent.Post. */
    public void tickServer() {
        synchronized (tasks) {
            while (!tasks.isEmpty()) tasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Logs everyone out and posts ServerStoppingEvent and ServerStoppedEvent. */
    public void stopServer() {
        // Nothing is saved or closed here; Minecraft's stopServer also saves the players and
        // levels and closes the levels.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : java.util.List.copyOf(playerList.getPlayers())) playerList.remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
