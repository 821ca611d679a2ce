/*
 * Uses one shared ScheduledActionQueue keyed by player UUID and stamps notes with the player's own
 * tickCount rather than a server-wide clock. tick must be called for a player for that player's
 * due notes to play, and clear discards their pending notes.
 */
package com.calrivex.ascendersroad.core.util;

import com.calrivex.ascendersroad.core.session.ScheduledActionQueue;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Plays a timed sound sequence to a single player via per-player scheduled notes, delivered with
 * player.playNotifySound.
 */
public final class TimedSoundQueue {
    private record Note(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    private static final ScheduledActionQueue<UUID, Note> QUEUES = new ScheduledActionQueue<>();

    private TimedSoundQueue() {
    }

    public static void schedule(ServerPlayer player, SoundEvent sound, SoundSource source,
                                float volume, float pitch, int delayTicks) {
        // Delays count in the player's tickCount: a note scheduled with delay 10 at tickCount 200
        // plays on the first tick call at 210 or later.
        QUEUES.schedule(player.getUUID(), new Note(sound, source, volume, pitch), player.tickCount, delayTicks);
    }

    public static void tick(ServerPlayer player) {
        for (Note note : QUEUES.drainDue(player.getUUID(), player.tickCount)) {
            player.playNotifySound(note.sound(), note.source(), note.volume(), note.pitch());
        }
    }

    public static void clear(UUID playerId) {
        QUEUES.clear(playerId);
    }
}
