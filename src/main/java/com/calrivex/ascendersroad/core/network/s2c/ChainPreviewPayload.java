/*
 * Sends a list of block positions from server to client for preview. Each position is written with
 * BlockPos's own stream codec inside a count-prefixed list.
 */
package com.calrivex.ascendersroad.core.network.s2c;

import com.calrivex.ascendersroad.AscendersRoad;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Block positions of a chain cluster to preview on the client. */
public record ChainPreviewPayload(List<BlockPos> cluster) implements CustomPacketPayload {
    /**
     * Length cap for the list codec: encoding or decoding a list of more than 1024 positions fails
     * instead of producing a payload.
     */
    private static final int MAX_POSITIONS = 1024;

    public static final Type<ChainPreviewPayload> TYPE =
            new Type<>(AscendersRoad.id("chain_preview"));

    public static final StreamCodec<ByteBuf, ChainPreviewPayload> STREAM_CODEC =
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_POSITIONS))
                    .map(ChainPreviewPayload::new, ChainPreviewPayload::cluster);

    @Override public Type<ChainPreviewPayload> type() { return TYPE; }
}
