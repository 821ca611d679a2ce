/*
 * Sends a player's complete progress from server to client in one payload. The stream codec adapts
 * the PlayerProgress data codec, which encodes through an NBT tag. Any field that codec covers
 * therefore travels to the client without a separate network format.
 */
package com.calrivex.ascendersroad.core.network.s2c;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Full player progress snapshot. */
public record ProgressSyncPayload(PlayerProgress progress) implements CustomPacketPayload {
    public static final Type<ProgressSyncPayload> TYPE =
            new Type<>(AscendersRoad.id("progress_sync"));

    // Reuses PlayerProgress.CODEC for the network encoding.
    public static final StreamCodec<ByteBuf, ProgressSyncPayload> STREAM_CODEC =
            ByteBufCodecs.fromCodec(PlayerProgress.CODEC)
                    .map(ProgressSyncPayload::new, ProgressSyncPayload::progress);

    @Override public Type<ProgressSyncPayload> type() { return TYPE; }
}
