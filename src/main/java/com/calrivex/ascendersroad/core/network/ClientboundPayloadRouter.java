/*
 * Routes clientbound payloads to client code chosen at runtime: payload registration points at
 * this class's static methods, and each one forwards to one handler held in a shared field. Until
 * install is called, that field holds a placeholder whose every method throws
 * IllegalStateException, so a payload that arrives early fails loudly rather than being dropped.
 * install succeeds once; any later call throws, as does a null handler.
 */
package com.calrivex.ascendersroad.core.network;

import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import java.util.Objects;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientboundPayloadRouter {

    private static final ClientboundPayloadHandler UNINSTALLED = new MissingClientboundPayloadHandler();
    /**
     * Volatile so a handler installed on one thread is seen by the network threads that read it
     * without locking.
     */
    private static volatile ClientboundPayloadHandler handler = UNINSTALLED;

    private ClientboundPayloadRouter() {}

    /**
     * Synchronized so the check and the assignment happen together, and two concurrent installs
     * can't both pass the check.
     */
    public static synchronized void install(ClientboundPayloadHandler installedHandler) {
        Objects.requireNonNull(installedHandler, "installedHandler");
        // Compared by reference to the placeholder, so once any real handler is set this always
        // throws.
        if (handler != UNINSTALLED) {
            throw new IllegalStateException("Clientbound payload handler is already installed");
        }
        handler = installedHandler;
    }

    public static void handleProgressSync(ProgressSyncPayload payload, IPayloadContext context) {
        handler.handleProgressSync(payload, context);
    }

    public static void handleConfigSync(ConfigSnapshotPayload payload, IPayloadContext context) {
        handler.handleConfigSync(payload, context);
    }

    public static void handleChainPreview(ChainPreviewPayload payload, IPayloadContext context) {
        handler.handleChainPreview(payload, context);
    }

    private static final class MissingClientboundPayloadHandler implements ClientboundPayloadHandler {
        private static IllegalStateException missingHandler() {
            return new IllegalStateException("Clientbound payload received before client networking initialized");
        }

        @Override
        public void handleProgressSync(ProgressSyncPayload payload, IPayloadContext context) {
            throw missingHandler();
        }

        @Override
        public void handleConfigSync(ConfigSnapshotPayload payload, IPayloadContext context) {
            throw missingHandler();
        }

        @Override
        public void handleChainPreview(ChainPreviewPayload payload, IPayloadContext context) {
            throw missingHandler();
        }
    }
}
