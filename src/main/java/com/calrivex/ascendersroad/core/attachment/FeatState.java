/*
 * Groups per-feat progress, per-Discipline tribute totals and the night vision toggle into one
 * record. The constructor passes both maps through EnumMaps.complete with a default value, and
 * clamps tribute totals to zero or above, so decoded and hand-built values are normalised in the
 * same way.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.feat.FeatType;
import com.calrivex.ascendersroad.core.util.EnumMaps;

import java.util.Map;

public record FeatState(
        Map<FeatType, FeatProgress> entries,
        Map<DisciplineType, Long> tributeProgress,
        boolean nightVisionEnabled) {

    /**
     * Missing entries, tribute totals and the night vision flag all decode to these values.
     */
    public static final FeatState EMPTY = new FeatState(Map.of(), Map.of(), false);

    public static final Codec<FeatState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(FeatType.CODEC, FeatProgress.CODEC)
                    .optionalFieldOf("entries", Map.of()).forGetter(FeatState::entries),
            Codec.unboundedMap(DisciplineType.CODEC, Codec.LONG)
                    .optionalFieldOf("tribute_progress", Map.of()).forGetter(FeatState::tributeProgress),
            Codec.BOOL.optionalFieldOf("night_vision_enabled", false).forGetter(FeatState::nightVisionEnabled)
    ).apply(instance, FeatState::new));

    public FeatState {
        entries = EnumMaps.complete(FeatType.class, entries, FeatProgress.NONE);
        // The clamp turns a stored tribute of -40 into 0.
        tributeProgress = EnumMaps.complete(DisciplineType.class, tributeProgress, 0L,
                value -> Math.max(0, value));
    }

    /**
     * Looks the type up directly with no default, so it relies on the constructor having filled an
     * entry for every FeatType.
     */
    public FeatProgress feat(FeatType type) {
        return entries.get(type);
    }
}
