/*
 * Sets the sending player's favored-hand option to the sent value and, only when that changes the
 * stored progress, saves it and sends the player a full progress sync.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleFavoredHandPayload(boolean enabled) implements CustomPacketPayload {

    public static final Type<ToggleFavoredHandPayload> TYPE = new Type<>(AscendersRoad.id("toggle_favored_hand"));
    public static final StreamCodec<ByteBuf, ToggleFavoredHandPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ToggleFavoredHandPayload::enabled, ToggleFavoredHandPayload::new);

    @Override
    public Type<ToggleFavoredHandPayload> type() {
        return TYPE;
    }

    public static void handle(ToggleFavoredHandPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The new value is built from the current one and reaches the attachment only
                // through ARAttachments.set below.
                PlayerProgress before = ARAttachments.get(player);
                PlayerProgress after = before.withSettings(before.settings().withFavoredHandEnabled(payload.enabled()));
                // Sending the value already stored, e.g. true when the option is already on,
                // leaves after equal to before, so neither a write nor a sync packet goes out.
                if (!after.equals(before)) {
                    ARAttachments.set(player, after);
                    // Syncs after storing, because sendFullSync reads the attachment and would
                    // otherwise send the old settings.
                    PlayerSyncSender.sendFullSync(player);
                }
            }
        });
    }
}
