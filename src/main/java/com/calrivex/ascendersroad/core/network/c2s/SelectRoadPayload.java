/*
 * Asks the server to switch the sending player to the road named by a resource location; handling
 * is queued on the main thread and passes that id to RoadService.select.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.road.RoadService;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SelectRoadPayload(ResourceLocation road) implements CustomPacketPayload {
    public static final Type<SelectRoadPayload> TYPE = new Type<>(AscendersRoad.id("select_road"));
    /**
     * Encoded with the vanilla ResourceLocation codec, so the road id travels as its namespace and
     * path text.
     */
    public static final StreamCodec<ByteBuf, SelectRoadPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, SelectRoadPayload::road, SelectRoadPayload::new);

    @Override
    public Type<SelectRoadPayload> type() { return TYPE; }

    /**
     * Only ServerPlayer senders are acted on.
     */
    public static void handle(SelectRoadPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                RoadService.select(player, payload.road());
            }
        });
    }
}
