/*
 * Plays a rising bell arpeggio to a player after a fortune roll pays out, as sounds queued in
 * TimedSoundQueue at increasing tick delays. A jackpot plays all nine pitches and then a flourish.
 * Otherwise each additional hit adds three notes, capped at nine, and three or more hits also add
 * the flourish. Nothing plays when the player's sound effects setting is off or when there are no
 * hits and no jackpot. The bell sound is looked up once and cached in a static field.
 */
package com.calrivex.ascendersroad.core.road.effect.fortune;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.util.TimedSoundQueue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class FortuneProcSounds {
    private static final float[] BELL_PITCHES = {
        0.707F, 0.891F, 1.059F, 1.189F, 1.414F, 1.587F, 1.782F, 1.888F, 2.000F
    };
    private static final int ARPEGGIO_SPACING = 3;
    private static final int FLOURISH_NOTES = 6;

    /**
     * Cached result of bell(); it stays null until a registry lookup returns a sound.
     */
    private static SoundEvent bellSound;

    private FortuneProcSounds() {
    }

    public static void play(ServerPlayer player, int additionalHits, boolean jackpot) {
        if (!ARAttachments.get(player).settings().sfxEnabled()) {
            return;
        }

        int notes;
        boolean flourish;
        if (jackpot) {
            notes = BELL_PITCHES.length;
            flourish = true;
        } else if (additionalHits > 0) {
            // ARPEGGIO_SPACING serves both as notes per hit and as the tick gap: 1 hit gives 3
            // notes, 2 hits give 6, and 3 hits give min(9, 9) = 9 notes with the flourish.
            notes = Math.min(BELL_PITCHES.length, additionalHits * ARPEGGIO_SPACING);
            flourish = additionalHits >= 3;
        } else {
            return;
        }

        SoundEvent bell = bell();
        if (bell == null) {
            return;
        }
        int tick = 0;

        for (int index = 0; index < notes; index++) {
            TimedSoundQueue.schedule(
                player,
                bell,
                SoundSource.PLAYERS,
                1.0F,
                BELL_PITCHES[index],
                tick
            );
            // Notes fall 3 ticks apart, at ticks 0, 3, 6 and so on, so a full nine-note run leaves
            // tick at 27 for the flourish.
            tick += ARPEGGIO_SPACING;
        }

        if (flourish) {
            float top = BELL_PITCHES[BELL_PITCHES.length - 1];
            int spacing = 2;

            // The flourish repeats the top pitch with gaps that shrink from 2 to 1 and then stay
            // at 1, so after a full run it lands on ticks 27, 29, 30, 31, 32 and 33.
            for (int index = 0; index < FLOURISH_NOTES; index++) {
                TimedSoundQueue.schedule(player, bell, SoundSource.PLAYERS, 1.0F, top, tick);
                tick += spacing;
                spacing = Math.max(1, spacing - 1);
            }
        }
    }

    private static SoundEvent bell() {
        // A null lookup is not cached, so the lookup runs again on the next call, and play stays
        // silent until it succeeds.
        if (bellSound == null) {
            bellSound = BuiltInRegistries.SOUND_EVENT.get(
                ResourceLocation.withDefaultNamespace("block.note_block.bell")
            );
        }
        return bellSound;
    }
}
