/*
 * Tracks one feat's deed count and milestone index; both are clamped to zero or above, so a
 * negative decoded value such as -2 is stored as 0.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record FeatProgress(long deeds, int milestone) {

    /**
     * NONE is the per-feat default that FeatState fills in for feats with no entry.
     */
    public static final FeatProgress NONE = new FeatProgress(0, 0);

    public static final Codec<FeatProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.optionalFieldOf("deeds", 0L).forGetter(FeatProgress::deeds),
            Codec.INT.optionalFieldOf("milestone", 0).forGetter(FeatProgress::milestone)
    ).apply(instance, FeatProgress::new));

    public FeatProgress {
        deeds = Math.max(0, deeds);
        milestone = Math.max(0, milestone);
    }
}
