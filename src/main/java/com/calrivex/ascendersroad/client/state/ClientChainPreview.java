/*
 * Keeps the chain preview cluster last received from the server in a volatile static list. handle
 * swaps it on the client's main thread through enqueueWork, get may read it from any thread, and
 * clear resets it to an empty list.
 */
package com.calrivex.ascendersroad.client.state;

import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Block positions of the chain preview cluster most recently sent by the server.
public final class ClientChainPreview {
    private static volatile List<BlockPos> cluster = List.of();

    private ClientChainPreview() {
    }

    public static List<BlockPos> get() {
        return cluster;
    }

    public static void clear() {
        cluster = List.of();
    }

    public static void handle(ChainPreviewPayload payload, IPayloadContext context) {
        // Replaces the whole list reference rather than mutating it, so readers see either the old
        // cluster or the new one.
        context.enqueueWork(() -> cluster = payload.cluster());
    }
}
