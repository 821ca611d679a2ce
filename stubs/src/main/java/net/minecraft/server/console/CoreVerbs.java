// Stand-in host console verbs (setup, looking, lifecycle), written for this project.
package net.minecraft.server.console;

import com.calrivex.ascendersroad.core.network.c2s.ToggleGroveTenderPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleSfxPayload;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.loading.StandInModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

/** Verbs that set the scene, look at it and drive the server's lifecycle. */
final class CoreVerbs {
    private CoreVerbs() {
    }

    static void register() {
        Console.register("op", (c, a) -> {
            c.setOpLevel(Integer.parseInt(a[0]));
            c.print("permission level " + c.opLevel());
        });
        Console.register("reload", (c, a) -> c.print("reloaded " + StandInModLoader.reload() + " config file(s)"));
        Console.register("stop", (c, a) -> {
            c.server().stopServer();
            c.markStopped();
            c.print("server stopped");
        });
        Console.register("tick", (c, a) -> {
            int n = a.length > 0 ? Integer.parseInt(a[0]) : 1;
            for (int i = 0; i < n; i++) c.server().tickServer();
            c.print("ticked " + n + " (game time " + c.player().level().getGameTime() + ")");
        });
        Console.register("time", (c, a) -> {
            c.player().level().setDayTime(Long.parseLong(a[0]));
            c.print("day time " + c.player().level().getDayTime());
        });
        Console.register("weather", (c, a) -> {
            c.player().level().setRaining(a[0].equals("rain"));
            c.print("raining " + c.player().level().isRaining());
        });
        Console.register("biome", (c, a) -> {
            ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, id(a[0]));
            Holder<Biome> biome = c.server().registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(key);
            // This stub's Level takes a single biome holder for the whole level, and getBiome then
            // reports it at any position; in Minecraft, Level has no such setter, and biomes are
            // stored per position in the chunks.
            c.player().level().setBiome(biome);
            c.print("biome " + key.location());
        });
        Console.register("tp", (c, a) -> {
            c.player().teleportTo(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            c.print("at " + c.player().blockPosition().toShortString() + " in biome "
                    + c.player().level().getBiome(c.player().blockPosition()).unwrapKey().map(k -> k.location().toString()).orElse("?"));
        });
        Console.register("gamemode", (c, a) -> {
            c.player().setGameMode(GameType.byName(a[0], GameType.SURVIVAL));
            c.print("game mode " + c.player().gameMode.getGameModeForPlayer().getName());
        });
        Console.register("xp", (c, a) -> {
            c.player().giveExperienceLevels(Integer.parseInt(a[0]));
            c.print("experience level " + c.player().experienceLevel);
        });
        Console.register("set", (c, a) -> {
            BlockPos pos = pos(a, 0);
            c.player().level().setBlock(pos, parseState(a[3]), Block.UPDATE_ALL);
            c.print("set " + pos.toShortString() + " " + c.player().level().getBlockState(pos));
        });
        Console.register("block", (c, a) -> {
            BlockPos pos = pos(a, 0);
            c.print(pos.toShortString() + " " + c.player().level().getBlockState(pos));
        });
        Console.register("entities", (c, a) -> {
            for (Entity e : c.player().level().getAllEntities()) {
                c.print(e.getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at "
                        + e.blockPosition().toShortString() + (e instanceof net.minecraft.world.entity.LivingEntity l ? " health " + l.getHealth() : "")
                        + (e instanceof net.minecraft.world.entity.item.ItemEntity i ? " " + i.getItem() : ""));
            }
            // In this stub, getAllEntities gives a collection with a size and can be read twice;
            // in Minecraft, ServerLevel.getAllEntities returns only an Iterable, with no size, and
            // plain Level has no such method.
            c.print(c.player().level().getAllEntities().size() + " entities");
        });
        Console.register("spawn", (c, a) -> {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id(a[0]))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown entity " + a[0]));
            MobSpawnType how = a.length > 4 && a[4].equals("spawner") ? MobSpawnType.SPAWNER : MobSpawnType.COMMAND;
            Entity e = type.spawn(c.player().serverLevel(), pos(a, 1), how);
            c.print(e == null ? "spawn refused" : "spawned " + e.getId() + " " + a[0] + " at " + e.blockPosition().toShortString());
        });
        Console.register("grovetender", (c, a) -> {
            boolean on = a.length == 0 || !a[0].equals("off");
            // This stub's PacketDistributor offers receiveFromClient, which hands the payload to
            // the server side as if the player's client had sent it; NeoForge's public
            // PacketDistributor only has methods that send payloads.
            PacketDistributor.receiveFromClient(c.player(), new ToggleGroveTenderPayload(on));
            c.print("grove tender toggle " + (on ? "on" : "off") + " (sent " + ToggleGroveTenderPayload.TYPE.id() + ")");
        });
        Console.register("sfx", (c, a) -> {
            boolean on = a.length == 0 || !a[0].equals("off");
            PacketDistributor.receiveFromClient(c.player(), new ToggleSfxPayload(on));
            c.print("sfx toggle " + (on ? "on" : "off") + " (sent " + ToggleSfxPayload.TYPE.id() + ")");
        });
        Console.register("attr", (c, a) -> {
            for (var holder : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
                AttributeInstance inst = c.player().getAttribute(holder);
                if (inst == null) continue;
                StringBuilder line = new StringBuilder(holder.key().location() + " = " + inst.getValue());
                for (AttributeModifier m : inst.getModifiers()) line.append(" [").append(m.id()).append(' ').append(m.amount()).append(' ').append(m.operation()).append(']');
                c.print(line.toString());
            }
        });
        Console.register("effects", (c, a) -> {
            for (MobEffectInstance e : c.player().getActiveEffects()) c.print(e.toString());
            c.print(c.player().getActiveEffects().size() + " effects");
        });
        Console.register("relog", (c, a) -> {
            ServerPlayer old = c.player();
            c.server().getPlayerList().remove(old);
            // In this stub, PlayerList.load returns a new ServerPlayer built from the old one, so
            // the console switches to that object; in Minecraft, load reads the saved data into
            // the given player and returns that data, not a player.
            ServerPlayer fresh = c.server().getPlayerList().load(old);
            c.setPlayer(fresh);
            c.print("relogged " + fresh.getGameProfile().getName());
        });
        Console.register("die", (c, a) -> {
            c.player().hurt(c.player().damageSources().genericKill(), Float.MAX_VALUE);
            ServerPlayer respawned = c.server().getPlayerList().respawn(c.player(), false);
            c.setPlayer(respawned);
            c.print("died and respawned, health " + respawned.getHealth());
        });
        Console.register("dimension", (c, a) -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id(a[0]));
            ServerLevel target = c.server().getLevel(key);
            c.player().teleportTo(target, c.player().getX(), c.player().getY(), c.player().getZ(), 0, 0);
            c.print("in " + c.player().level().dimension().location());
        });
    }

    static ResourceLocation id(String text) {
        return ResourceLocation.parse(text);
    }

    static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** Parses {@code ns:block[prop=value,...]}. */
    static BlockState parseState(String spec) {
        int bracket = spec.indexOf('[');
        ResourceLocation id = id(bracket < 0 ? spec : spec.substring(0, bracket));
        Block block = BuiltInRegistries.BLOCK.getOptional(id).orElseThrow(() -> new IllegalArgumentException("Unknown block " + id));
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : spec.substring(bracket + 1, spec.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                state = with(state, kv[0], kv[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, String name, String value) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) return set(state, property, value);
        }
        throw new IllegalArgumentException("No property " + name + " on " + state);
    }

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.getValue(value);
        return state.setValue(property, parsed.orElseThrow(() -> new IllegalArgumentException("Bad value " + value)));
    }
}
