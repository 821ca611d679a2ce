/*
 * Carries the block a client is aiming at, or none, and answers with the block positions a chain
 * harvest would take from it. On the server thread the handler checks the sender and distance,
 * then builds the preview with ChainHarvest from the block's state, the main-hand item and the
 * player's progress. Any ServerPlayer sender always gets a ChainPreviewPayload back, empty when
 * there is no aim, the level is not a ServerLevel, or the block is out of reach.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;
import com.calrivex.ascendersroad.core.util.ChainHarvest;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChainAimPayload(Optional<BlockPos> aim) implements CustomPacketPayload {

    // Aimed blocks farther than this (squared, from the block centre) get an empty preview.
    private static final double MAX_AIM_DISTANCE_SQR = 64.0D;

    public static final Type<ChainAimPayload> TYPE = new Type<>(AscendersRoad.id("chain_aim"));
    /**
     * The optional codec writes a presence flag before the position, so an empty aim costs almost
     * nothing on the wire.
     */
    public static final StreamCodec<ByteBuf, ChainAimPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), ChainAimPayload::aim, ChainAimPayload::new);

    @Override
    public Type<ChainAimPayload> type() {
        return TYPE;
    }

    public static void handle(ChainAimPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // Starts empty so that every failed check below still leads to an empty reply.
            List<BlockPos> cluster = List.of();
            if (payload.aim().isPresent()) {
                if (player.level() instanceof ServerLevel level) {
                    BlockPos origin = payload.aim().get();
                    // Squared distances, so 64 means 8 blocks: for a block whose centre is (10.5,
                    // 64.5, 10.5), a player at x 18.5 with the same y and z is exactly 64 away and
                    // gets a preview, while at x 19.5 it is 81 and the list stays empty.
                    if (player.distanceToSqr(origin.getX() + 0.5D, origin.getY() + 0.5D, origin.getZ() + 0.5D)
                            <= MAX_AIM_DISTANCE_SQR) {
                        cluster = ChainHarvest.previewCluster(level, origin, level.getBlockState(origin),
                                player.getMainHandItem(), ARAttachments.get(player));
                    }
                }
            }
            PacketDistributor.sendToPlayer(player, new ChainPreviewPayload(cluster));
        });
    }
}
