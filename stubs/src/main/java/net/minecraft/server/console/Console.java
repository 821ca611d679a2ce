// Stand-in host console for Minecraft's dedicated server, written for this project.
package net.minecraft.server.console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reads one console line at a time: a line starting with '/' runs as a command of the logged-in player, any other
 * line is a host verb. Verb groups register themselves in {@link #VERBS}; each prints at least one line.
 */
public final class Console {
    /** A host verb; args exclude the verb itself. */
    public interface Verb {
        void run(Console console, String[] args) throws Exception;
    }

    private static final Map<String, Verb> VERBS = new LinkedHashMap<>();

    static {
        CoreVerbs.register();
        ItemVerbs.register();
        BlockVerbs.register();
        FarmVerbs.register();
        FishingVerbs.register();
        CombatVerbs.register();
        EnchantVerbs.register();
    }

    public static void register(String name, Verb verb) {
        VERBS.put(name, verb);
    }

    private final MinecraftServer server;
    private final Consumer<String> out;
    private final List<String> transcript = new ArrayList<>();
    private ServerPlayer player;
    private int opLevel = 4;
    private boolean stopped;

    public Console(MinecraftServer server, ServerPlayer player, Consumer<String> out) {
        this.server = server;
        this.player = player;
        this.out = out;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public int opLevel() {
        return opLevel;
    }

    public void setOpLevel(int opLevel) {
        this.opLevel = opLevel;
    }

    public boolean stopped() {
        return stopped;
    }

    public void markStopped() {
        stopped = true;
    }

    /** Everything printed so far; tests read it. */
    public List<String> transcript() {
        return transcript;
    }

    public void print(String line) {
        transcript.add(line);
        out.accept(line);
    }

    public CommandSourceStack playerSource() {
        return new CommandSourceStack(player, server, opLevel, c -> print(c.getString()));
    }

    /** Runs one line and returns what it printed. */
    public List<String> run(String line) {
        int start = transcript.size();
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return List.of();
        if (trimmed.startsWith("/")) {
            int before = transcript.size();
            int result = server.getCommands().performPrefixedCommand(playerSource(), trimmed);
            if (transcript.size() == before) print("command returned " + result);
        } else {
            String[] parts = trimmed.split("\\s+");
            Verb verb = VERBS.get(parts[0]);
            if (verb == null) {
                print("Unknown verb: " + parts[0] + " (known: " + String.join(", ", VERBS.keySet()) + ")");
            } else {
                try {
                    verb.run(this, Arrays.copyOfRange(parts, 1, parts.length));
                } catch (Exception e) {
                    print("Error: " + e);
                }
            }
        }
        return List.copyOf(transcript.subList(start, transcript.size()));
    }
}
