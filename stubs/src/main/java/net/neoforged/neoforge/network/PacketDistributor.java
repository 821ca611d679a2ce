// Stand-in for NeoForge's PacketDistributor (in-process transport through the registered StreamCodecs), written for this project.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger("PacketDistributor");
    private static final Map<ServerPlayer, List<CustomPacketPayload>> OUTBOX = new WeakHashMap<>();
    private static volatile Client client;
    private static volatile java.util.function.Consumer<String> trace;

    private PacketDistributor() {
    }

    /**
     * Nothing goes over a network: the player with the attached client runs its handler at once,
     * and any other player gets a decoded copy added to OUTBOX.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliverToPlayer(player, payload);
        for (CustomPacketPayload more : payloads) deliverToPlayer(player, more);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) throw new IllegalStateException("Cannot send to all players without a running server");
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) sendToPlayer(player, payload, payloads);
    }

    /**
     * This runs the server handler on the calling thread with the attached client's server player,
     * instead of sending over a connection.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Client current = client;
        if (current == null) throw new IllegalStateException("No client is connected to send " + payload.type().id());
        receiveFromClient(current.serverPlayer(), payload);
        for (CustomPacketPayload more : payloads) receiveFromClient(current.serverPlayer(), more);
    }

    /** Stand-in: a payload from the given player's client arrives at the server; its handler runs with that player. */
    public static void receiveFromClient(ServerPlayer sender, CustomPacketPayload payload) {
        handle(payload, false, sender, Runnable::run);
    }

    /** Stand-in: attaches a client; payloads for serverPlayer run the client handler with clientPlayer, work on clientThread. */
    public static void setClient(ServerPlayer serverPlayer, Player clientPlayer, Executor clientThread) {
        client = serverPlayer == null ? null : new Client(serverPlayer, clientPlayer, clientThread);
    }

    /** Stand-in: the host's log of each payload handled, by direction and type (null: none). */
    public static void setTrace(java.util.function.Consumer<String> log) {
        trace = log;
    }

    /** Stand-in: the decoded payloads sent to a player that no client received, oldest first. */
    public static List<CustomPacketPayload> outbox(ServerPlayer player) {
        synchronized (OUTBOX) {
            return List.copyOf(OUTBOX.getOrDefault(player, List.of()));
        }
    }

    /** Stand-in: returns and clears the player's outbox. */
    public static List<CustomPacketPayload> drainOutbox(ServerPlayer player) {
        synchronized (OUTBOX) {
            List<CustomPacketPayload> list = OUTBOX.remove(player);
            return list == null ? List.of() : list;
        }
    }

    private static void deliverToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Client current = client;
        if (current != null && current.serverPlayer() == player) {
            handle(payload, true, current.clientPlayer(), current.clientThread());
            return;
        }
        CustomPacketPayload decoded = roundTrip(entry(payload, true), payload);
        synchronized (OUTBOX) {
            OUTBOX.computeIfAbsent(player, p -> new ArrayList<>()).add(decoded);
        }
    }

    private static <T extends CustomPacketPayload> void handle(CustomPacketPayload payload, boolean clientbound, Player receiver, Executor thread) {
        PayloadRegistrar.Entry<T> entry = entry(payload, clientbound);
        T decoded = roundTrip(entry, payload);
        java.util.function.Consumer<String> log = trace;
        if (log != null) log.accept((clientbound ? "payload to client " : "payload to server ") + entry.type().id()
                + (decoded.toString().length() <= 100 ? " " + decoded : ""));
        entry.handler().handle(decoded, new Context(receiver, thread));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> PayloadRegistrar.Entry<T> entry(CustomPacketPayload payload, boolean clientbound) {
        PayloadRegistrar.Entry<?> entry = PayloadRegistrar.entry(payload.type().id());
        if (entry == null || entry.clientbound() != clientbound) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered as "
                    + (clientbound ? "clientbound" : "serverbound"));
        }
        return (PayloadRegistrar.Entry<T>) entry;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(PayloadRegistrar.Entry<T> entry, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        entry.codec().encode(buf, (T) payload);
        T decoded = entry.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + entry.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    private record Client(ServerPlayer serverPlayer, Player clientPlayer, Executor clientThread) {
    }

    private record Context(Player player, Executor thread) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            return CompletableFuture.runAsync(task, thread).whenComplete((ignored, error) -> {
                if (error != null) LOGGER.error("Payload work failed for {}", player, error);
            });
        }
    }
}
