/*
 * Asks the server to spend attribute points on one stat for the sending player; on the main thread
 * the decoded stat and amount are passed as received to AttributeService.spendPoints.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.attribute.StatType;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpendPointPayload(StatType stat, int amount) implements CustomPacketPayload {

    public static final Type<SpendPointPayload> TYPE = new Type<>(AscendersRoad.id("spend_point"));
    /**
     * The stat goes as its StatType ordinal, so both sides need the same constant order, and the
     * amount as a variable-length int: 1 takes one byte, 300 takes two.
     */
    public static final StreamCodec<ByteBuf, SpendPointPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(
                    id -> StatType.values()[id],
                    Enum::ordinal
            ), SpendPointPayload::stat, ByteBufCodecs.VAR_INT, SpendPointPayload::amount,
            SpendPointPayload::new);

    @Override
    public Type<SpendPointPayload> type() {
        return TYPE;
    }

    /**
     * Senders that are not a ServerPlayer are ignored.
     */
    public static void handle(SpendPointPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                AttributeService.spendPoints(player, payload.stat(), payload.amount());
            }
        });
    }
}
