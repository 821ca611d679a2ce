/*
 * Reports whether the client is holding the secondary-ability input; on the main thread the server
 * stores the flag in SecondaryAbilityState, keyed by the sender's UUID rather than by the player
 * object.
 */
package com.calrivex.ascendersroad.core.network.c2s;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.ability.SecondaryAbilityState;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SecondaryAbilityPayload(boolean held) implements CustomPacketPayload {

    public static final Type<SecondaryAbilityPayload> TYPE = new Type<>(AscendersRoad.id("secondary_ability"));
    /**
     * The flag is sent as is, not as a toggle, so each payload carries the full held state and a
     * lost earlier one doesn't invert later ones.
     */
    public static final StreamCodec<ByteBuf, SecondaryAbilityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SecondaryAbilityPayload::held, SecondaryAbilityPayload::new);

    @Override
    public Type<SecondaryAbilityPayload> type() {
        return TYPE;
    }

    /**
     * Senders that are not a ServerPlayer are ignored.
     */
    public static void handle(SecondaryAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SecondaryAbilityState.setHeld(player.getUUID(), payload.held());
            }
        });
    }
}
