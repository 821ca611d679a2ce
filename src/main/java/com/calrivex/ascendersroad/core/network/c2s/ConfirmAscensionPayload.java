/*
 * Signals, with no data, that the client confirms ascension; the server then runs
 * AscensionService.ascend for the sending player on the main thread.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.ascension.AscensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ConfirmAscensionPayload() implements CustomPacketPayload {

    public static final ConfirmAscensionPayload INSTANCE = new ConfirmAscensionPayload();

    public static final Type<ConfirmAscensionPayload> TYPE = new Type<>(AscendersRoad.id("confirm_ascension"));
    /**
     * A unit codec writes no bytes and decodes to the shared INSTANCE, so every received payload
     * is that same object.
     */
    public static final StreamCodec<ByteBuf, ConfirmAscensionPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<ConfirmAscensionPayload> type() {
        return TYPE;
    }

    /**
     * Work is queued for the main thread, and senders that are not a ServerPlayer are ignored.
     */
    public static void handle(ConfirmAscensionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                AscensionService.ascend(player);
            }
        });
    }
}
