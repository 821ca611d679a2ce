// Stand-in for Minecraft's EntitySelector, written for this project.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A parsed player target: a name or UUID, or the selector kind 's' (self), 'p' (nearest) or 'r' (random). */
public class EntitySelector {
    private final String name;
    private final char kind;

    public EntitySelector(String name, char kind) {
        this.name = name;
        this.kind = kind;
    }

    public static UUID uuid(String text) {
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * No check here that the source may use @ selectors, which Minecraft allows only from
     * permission level 2.
     */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        Entity self = source.getEntity();
        ServerPlayer found;
        if (name != null) {
            UUID id = uuid(name);
            found = id != null ? source.getServer().getPlayerList().getPlayer(id)
                    : source.getServer().getPlayerList().getPlayerByName(name);
        } else if (kind == 's') {
            found = source.getPlayer();
        } else if (players.isEmpty()) {
            found = null;
        } else if (kind == 'r') {
            found = players.get(ThreadLocalRandom.current().nextInt(players.size()));
        } else {
            // With no entity this takes the first listed player, while Minecraft measures from the
            // source's position.
            found = self == null ? players.get(0)
                    : players.stream().min(Comparator.comparingDouble((ServerPlayer p) -> self.distanceToSqr(p))).orElseThrow();
        }
        if (found == null) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return found;
    }
}
