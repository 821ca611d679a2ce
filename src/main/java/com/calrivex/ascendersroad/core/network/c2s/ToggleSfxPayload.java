/*
 * Carries one boolean from client to server and stores it as the player's sound-effect setting.
 * handle defers its work onto the server thread through the payload context. It derives new
 * progress with the flag replaced, and only on a real change stores it and sends the player a full
 * sync.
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

/** Serverbound request to persist the sound-effect toggle setting. */
public record ToggleSfxPayload(boolean enabled) implements CustomPacketPayload {
    public static final Type<ToggleSfxPayload> TYPE =
            new Type<>(AscendersRoad.id("toggle_sfx"));

    public static final StreamCodec<ByteBuf, ToggleSfxPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ToggleSfxPayload::enabled,
                    ToggleSfxPayload::new);

    @Override public Type<ToggleSfxPayload> type() { return TYPE; }

    public static void handle(ToggleSfxPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() -> {
            // Does nothing unless the sender in the context is a ServerPlayer.
            if (!(context.player() instanceof ServerPlayer player)) return;
            PlayerProgress before = ARAttachments.get(player);
            var settings = before.settings().withSfxEnabled(payload.enabled());
            PlayerProgress after = before.withSettings(settings);
            // Sending the value already stored gives an equal progress, so nothing is written and
            // no sync is sent.
            if (!after.equals(before)) {
                ARAttachments.set(player, after);
                PlayerSyncSender.sendFullSync(player);
            }
        });
    }
}
