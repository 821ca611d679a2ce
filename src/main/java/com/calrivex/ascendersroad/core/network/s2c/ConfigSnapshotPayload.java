/*
 * Sends the active config snapshot from server to client as one UTF-8 JSON string. Gson turns the
 * snapshot into JSON on encode and back into an ActiveConfigSnapshot on decode. The decode path
 * substitutes the default snapshot when Gson yields null.
 */
package com.calrivex.ascendersroad.core.network.s2c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server-to-client snapshot of the active config.
 */
public record ConfigSnapshotPayload(ActiveConfigSnapshot snapshot)
        implements CustomPacketPayload {

    /**
     * HTML escaping is off, so characters such as < and = stay literal in the JSON instead of
     * becoming unicode escapes.
     */
    private static final Gson GSON =
            new GsonBuilder().disableHtmlEscaping().create();

    public static final Type<ConfigSnapshotPayload> TYPE =
            new Type<>(AscendersRoad.id("config_snapshot"));

    // Encoded as a UTF-8 JSON string; a null decode falls back to the default snapshot.
    public static final StreamCodec<ByteBuf, ConfigSnapshotPayload> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(ConfigSnapshotPayload::fromJson,
                    ConfigSnapshotPayload::toJson);

    static ConfigSnapshotPayload fromJson(String json) {
        ActiveConfigSnapshot decoded = GSON.fromJson(json, ActiveConfigSnapshot.class);
        // When the JSON is the literal null, Gson returns null and the payload carries
        // ActiveConfigSnapshot.DEFAULT instead.
        return new ConfigSnapshotPayload(
                decoded == null ? ActiveConfigSnapshot.DEFAULT : decoded);
    }

    String toJson() { return GSON.toJson(snapshot); }

    @Override public Type<ConfigSnapshotPayload> type() { return TYPE; }
}
