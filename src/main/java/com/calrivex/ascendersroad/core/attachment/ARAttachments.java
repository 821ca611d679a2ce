/*
 * Registers and serves the per-player progress attachment. The PROGRESS type is created through a
 * deferred register that only takes effect once register(modBus) is called, defaults to
 * PlayerProgress.EMPTY, is copied to the new player entity on death, and is saved through
 * VersionedSerializer. get, set and initializeIfAbsent read and write that one attachment on the
 * player. VersionedSerializer wraps the codec output with a schema number so older saves pass
 * through ProgressSchema before they are decoded.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.schema.ProgressSchema;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ARAttachments {

    /**
     * All attachment types here are registered under the "ascenders_road" namespace.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "ascenders_road");

    /**
     * copyOnDeath carries the value onto the respawned player entity, so dying does not reset
     * progress.
     */
    public static final Supplier<AttachmentType<PlayerProgress>> PROGRESS = ATTACHMENT_TYPES.register(
            "progress",
            () -> AttachmentType.builder(() -> PlayerProgress.EMPTY)
                    .serialize(new VersionedSerializer())
                    .copyOnDeath()
                    .build());

    private ARAttachments() {
    }

    /**
     * Must be given the mod event bus during mod construction; until then PROGRESS cannot resolve.
     */
    public static void register(IEventBus modBus) {
        ATTACHMENT_TYPES.register(modBus);
    }

    /**
     * NeoForge's getData attaches and returns the default EMPTY value when the player has none, so
     * any call here on a new player makes a later initializeIfAbsent return false.
     */
    public static PlayerProgress get(Player player) {
        return player.getData(PROGRESS);
    }

    public static void set(ServerPlayer player, PlayerProgress progress) {
        player.setData(PROGRESS, progress);
    }

    /** Attaches fresh data using the given curve when none exists yet. */
    public static boolean initializeIfAbsent(Player player, XpCurve curve) {
        // Uses hasData rather than get, because get would attach EMPTY, whose point pool comes
        // from OverallState.NEW_LIFE and not from the curve.
        if (player.hasData(PROGRESS)) {
            return false;
        }
        player.setData(PROGRESS, FreshProgressFactory.create(curve));
        return true;
    }

    /**
     * Serializes as {@code { "schema": int, "data": nbt }}. Stored data is
     * upgraded through {@link ProgressSchema} before decoding.
     */
    static final class VersionedSerializer implements IAttachmentSerializer<CompoundTag, PlayerProgress> {

        private static final String TAG_SCHEMA = "schema";
        private static final String TAG_DATA = "data";

        @Override
        public PlayerProgress read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider provider) {
            // CompoundTag.getInt returns 0 when the key is missing, so a tag without a schema
            // number is treated as version 0 and fully upgraded.
            int version = tag.getInt(TAG_SCHEMA);
            Tag data = tag.get(TAG_DATA);
            // A tag with no data entry decodes to EMPTY instead of failing.
            if (data == null) {
                return PlayerProgress.EMPTY;
            }

            Tag upgraded = ProgressSchema.upgrade(version, data);
            // resultOrPartial logs the error and keeps any partially decoded value; only when
            // nothing decodes does the player fall back to EMPTY.
            return PlayerProgress.CODEC.parse(NbtOps.INSTANCE, upgraded)
                    .resultOrPartial(error -> AscendersRoad.LOGGER.error(
                            "Failed to decode player progress (schema {}): {}", version, error))
                    .orElse(PlayerProgress.EMPTY);
        }

        @Override
        public CompoundTag write(PlayerProgress attachment, HolderLookup.Provider provider) {
            CompoundTag root = new CompoundTag();
            // Always stamps the current schema, so data read in an older layout is saved back
            // upgraded.
            root.putInt(TAG_SCHEMA, ProgressSchema.CURRENT_VERSION);
            // getOrThrow throws if encoding fails, so a value the codec cannot write aborts the
            // save rather than storing a partial tag.
            root.put(TAG_DATA, PlayerProgress.CODEC.encodeStart(NbtOps.INSTANCE, attachment).getOrThrow());
            return root;
        }
    }
}
