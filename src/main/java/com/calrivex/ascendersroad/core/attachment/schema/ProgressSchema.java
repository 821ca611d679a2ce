package com.calrivex.ascendersroad.core.attachment.schema;

import com.calrivex.ascendersroad.AscendersRoad;

import net.minecraft.nbt.Tag;

/**
 * Holds the schema version constant and the upgrade entry point for
 * {@link com.calrivex.ascendersroad.core.attachment.PlayerProgress} NBT.
 *
 * <p>At version 1 no upgrades are needed. Data from a newer schema is passed
 * through unchanged after logging a warning.
 */
public final class ProgressSchema {

    /** Current schema version for {@code PlayerProgress} NBT. */
    public static final int CURRENT_VERSION = 1;

    private ProgressSchema() {}

    /**
     * Attempts to migrate a tag from {@code fromVersion} to {@link #CURRENT_VERSION}.
     * Returns the input unchanged if no migration is needed.
     */
    public static Tag upgrade(int fromVersion, Tag data) {
        // Newer data is not rejected. It is returned as-is so decoding can go ahead best-effort.
        if (fromVersion > CURRENT_VERSION) {
            AscendersRoad.LOGGER.warn(
                    "Player progress data has schema {} but this build supports up to {}. Decoding best-effort; unknown fields may be lost on next save.",
                    fromVersion, CURRENT_VERSION);
            return data;
        }
        // Version 1 has no upgrade steps, so any fromVersion up to CURRENT_VERSION, zero and
        // negative included, returns data unchanged.
        return data;
    }
}
