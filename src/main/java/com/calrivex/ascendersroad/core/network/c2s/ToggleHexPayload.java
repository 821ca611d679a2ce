/*
 * Carries one boolean from client to server and applies it to the player's stored settings. The
 * codec writes the flag as a single boolean. handle queues its work on the server thread through
 * the payload context. There it rebuilds the player's progress with the new hex setting, then
 * writes and resyncs only when the value actually changed.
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

/** Serverbound request to persist the hex toggle setting. */
public record ToggleHexPayload(boolean enabled) implements CustomPacketPayload {
    public static final Type<ToggleHexPayload> TYPE =
            new Type<>(AscendersRoad.id("toggle_hex"));

    public static final StreamCodec<ByteBuf, ToggleHexPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ToggleHexPayload::enabled,
                    ToggleHexPayload::new);

    @Override public Type<ToggleHexPayload> type() { return TYPE; }

    public static void handle(ToggleHexPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() -> {
            // Ignores the request unless the sender in the context is a ServerPlayer.
            if (!(context.player() instanceof ServerPlayer player)) return;
            PlayerProgress before = ARAttachments.get(player);
            var settings = before.settings()
                    .withHexEnabled(payload.enabled());
            PlayerProgress after = before.withSettings(settings);
            // Skips the write and the full sync when progress is unchanged, for example when true
            // arrives while hex is already enabled.
            if (!after.equals(before)) {
                ARAttachments.set(player, after);
                PlayerSyncSender.sendFullSync(player);
            }
        });
    }
}
