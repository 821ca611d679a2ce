/*
 * Holds four per-player on/off toggles, all on by default, in an immutable record. A toggle is
 * changed by a with-method that returns a new record with just that field replaced, and the result
 * must be stored back into PlayerProgress through withSettings. Each toggle missing from saved
 * data decodes as true, so a toggle added later starts enabled for existing players.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-player toggles stored on the player's progress attachment.
 */
public record SettingsState(
        boolean sfxEnabled,
        boolean groveTenderEnabled,
        boolean hexEnabled,
        boolean favoredHandEnabled) {

    /**
     * Both a fresh player and an absent settings tag decode to this value through
     * PlayerProgress.CODEC.
     */
    public static final SettingsState DEFAULT = new SettingsState(true, true, true, true);

    public static final Codec<SettingsState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("sfx_enabled", true).forGetter(SettingsState::sfxEnabled),
            Codec.BOOL.optionalFieldOf("grove_tender_enabled", true).forGetter(SettingsState::groveTenderEnabled),
            Codec.BOOL.optionalFieldOf("hex_enabled", true).forGetter(SettingsState::hexEnabled),
            Codec.BOOL.optionalFieldOf("favored_hand_enabled", true).forGetter(SettingsState::favoredHandEnabled)
    ).apply(instance, SettingsState::new));

    /**
     * Changes only the sound toggle and copies the other three fields unchanged.
     */
    public SettingsState withSfxEnabled(boolean value) {
        return new SettingsState(value, groveTenderEnabled, hexEnabled, favoredHandEnabled);
    }

    public SettingsState withGroveTenderEnabled(boolean value) {
        return new SettingsState(sfxEnabled, value, hexEnabled, favoredHandEnabled);
    }

    public SettingsState withHexEnabled(boolean value) {
        return new SettingsState(sfxEnabled, groveTenderEnabled, value, favoredHandEnabled);
    }

    public SettingsState withFavoredHandEnabled(boolean value) {
        return new SettingsState(sfxEnabled, groveTenderEnabled, hexEnabled, value);
    }
}
