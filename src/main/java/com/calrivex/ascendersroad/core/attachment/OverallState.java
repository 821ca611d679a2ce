/*
 * Holds the Overall track: XP, level, Ascension count, unspent points and points allocated per
 * stat. The constructor clamps every number to its floor (level 1, everything else 0), and the
 * codec stores allocations under each stat's serialized name rather than under enum keys.
 * AscensionService and FreshProgressFactory build new values through this constructor, so the
 * clamps apply to them as well.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.util.EnumMaps;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The character's Overall progression: XP, level, Ascension count and
 * the allocation pool spent on stats.
 */
public record OverallState(
        long xp,
        int level,
        int ascension,
        int unspentPoints,
        Map<StatType, Integer> allocated) {

    /** Starting state for a brand-new life. */
    public static final OverallState NEW_LIFE = new OverallState(
            0, 1, 0, 3, Map.of());

    /**
     * Absent fields decode to 0 XP, level 1, Ascension 0 and 0 unspent points. An absent Overall
     * is instead replaced whole by NEW_LIFE in PlayerProgress.CODEC.
     */
    public static final Codec<OverallState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.optionalFieldOf("xp", 0L).forGetter(OverallState::xp),
            Codec.INT.optionalFieldOf("level", 1).forGetter(OverallState::level),
            Codec.INT.optionalFieldOf("ascension", 0).forGetter(OverallState::ascension),
            Codec.INT.optionalFieldOf("unspent_points", 0).forGetter(OverallState::unspentPoints),
            Codec.unboundedMap(Codec.STRING, Codec.INT)
                    .xmap(OverallState::allocatedFromNames, OverallState::allocatedToNames)
                    .optionalFieldOf("allocated", Map.of()).forGetter(OverallState::allocated)
    ).apply(instance, OverallState::new));

    public OverallState {
        xp = Math.max(0, xp);
        level = Math.max(1, level);
        ascension = Math.max(0, ascension);
        unspentPoints = Math.max(0, unspentPoints);
        // Negative allocations clamp to 0, for example a stored -3 becomes 0.
        allocated = EnumMaps.complete(StatType.class, allocated, 0, points -> Math.max(0, points));
    }

    /** Keyed by stat serialized names so data survives StatType reordering. */
    private static Map<StatType, Integer> allocatedFromNames(Map<String, Integer> raw) {
        // Walks StatType.values() and looks up each serialized name, so a stored key that matches
        // no current stat is dropped. A stat with no stored key is left out here and filled by the
        // constructor.
        Map<StatType, Integer> out = new EnumMap<>(StatType.class);
        for (StatType stat : StatType.values()) {
            Integer value = raw.get(stat.getSerializedName());
            if (value != null) {
                out.put(stat, value);
            }
        }
        return out;
    }

    private static Map<String, Integer> allocatedToNames(Map<StatType, Integer> allocated) {
        // The LinkedHashMap keeps the iteration order of the allocated map when it is written out.
        Map<String, Integer> out = new LinkedHashMap<>();
        allocated.forEach((stat, value) -> out.put(stat.getSerializedName(), value));
        return out;
    }

    /**
     * Unboxes the map value, so it relies on allocated having an entry for the stat; a missing
     * entry would throw.
     */
    public int allocatedIn(StatType stat) {
        return allocated.get(stat);
    }
}
