/*
 * Holds one Discipline's XP, level and unspent points as an immutable record, with a codec whose
 * missing fields decode to the START values of 0 XP, level 1 and 0 points.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-Discipline XP, level and unspent points.
 */
public record DisciplineProgress(long xp, int level, int unspentPoints) {

    public static final DisciplineProgress START = new DisciplineProgress(0, 1, 0);

    public static final Codec<DisciplineProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.optionalFieldOf("xp", 0L).forGetter(DisciplineProgress::xp),
            Codec.INT.optionalFieldOf("level", 1).forGetter(DisciplineProgress::level),
            Codec.INT.optionalFieldOf("unspent_points", 0).forGetter(DisciplineProgress::unspentPoints)
    ).apply(instance, DisciplineProgress::new));

    /**
     * Decoding goes through this constructor too, so stored values are normalised: a saved level
     * of 0 becomes 1, and an xp of -5 becomes 0.
     */
    public DisciplineProgress {
        xp = Math.max(0, xp);
        level = Math.max(1, level);
        unspentPoints = Math.max(0, unspentPoints);
    }
}
