/*
 * Asks the server to buy the next node in a given discipline for the sending player; handling is
 * queued on the main thread and hands the discipline to RoadService.purchase.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.RoadService;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PurchaseNodePayload(DisciplineType discipline) implements CustomPacketPayload {

    public static final Type<PurchaseNodePayload> TYPE = new Type<>(AscendersRoad.id("purchase_node"));
    /**
     * The discipline goes over the wire as its enum ordinal, so client and server must declare
     * DisciplineType constants in the same order; inserting or reordering one shifts the meaning
     * of an index, e.g. index 2 would then name whichever constant sits third.
     */
    public static final StreamCodec<ByteBuf, PurchaseNodePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(
                    id -> DisciplineType.values()[id],
                    Enum::ordinal
            ), PurchaseNodePayload::discipline, PurchaseNodePayload::new);

    @Override
    public Type<PurchaseNodePayload> type() {
        return TYPE;
    }

    /**
     * Only ServerPlayer senders are acted on.
     */
    public static void handle(PurchaseNodePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                RoadService.purchase(player, payload.discipline());
            }
        });
    }
}
