/*
 * Caches the local player's progress from server sync payloads and tells registered listeners
 * about each change as an old/new pair. Payloads are applied on the main thread through
 * enqueueWork. The first sync after startup or clear only records the value and marks the state
 * initialized. Listeners hear only from the second sync onward, so the jump from EMPTY to real
 * data raises no events.
 */
package com.calrivex.ascendersroad.client.state;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.neoforged.neoforge.network.handling.IPayloadContext;

// Holds the local player's last synced progress on the client side.
public final class ClientProgressState {
    private static volatile PlayerProgress current = PlayerProgress.EMPTY;
    /**
     * False until the first sync lands. It gates both snapshot and listener notification.
     */
    private static volatile boolean initialized = false;
    /**
     * The copy-on-write list lets listeners be added while a sync is iterating them.
     */
    private static final List<BiConsumer<PlayerProgress, PlayerProgress>> listeners = new CopyOnWriteArrayList<>();

    private ClientProgressState() {
    }

    public static PlayerProgress get() {
        return current;
    }

    /**
     * Unlike get, which returns EMPTY before any sync, this lets callers tell "no data yet" apart
     * from real zero progress.
     */
    public static Optional<PlayerProgress> snapshot() {
        return initialized ? Optional.of(current) : Optional.empty();
    }

    public static void addListener(BiConsumer<PlayerProgress, PlayerProgress> listener) {
        listeners.add(listener);
    }

    public static void handleSync(ProgressSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            PlayerProgress old = current;
            current = payload.progress();
            AscendersRoad.LOGGER.debug("Progress synced: level {}, ascension {}, {} unspent points",
                    current.overall().level(), current.overall().ascension(), current.overall().unspentPoints());
            // The first payload is treated as a baseline, not a change. Otherwise every join would
            // compare against EMPTY and fire a flood of level-up events.
            if (initialized) {
                for (BiConsumer<PlayerProgress, PlayerProgress> listener : listeners) {
                    listener.accept(old, current);
                }
            } else {
                initialized = true;
            }
        });
    }

    /**
     * Resetting initialized makes the next sync a silent baseline again.
     */
    public static void clear() {
        current = PlayerProgress.EMPTY;
        initialized = false;
    }
}
