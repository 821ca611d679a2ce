package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.common.connected.ConnectedWorkRoad;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature.NatureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.volume.VolumeRoad;

public record LumberjackSettings(
        long fallbackXp,
        long stripXp,
        boolean requireNaturalTree,
        int leafSearchRadius,
        RhythmRoad.Tuning speed,
        VolumeRoad.Tuning volume,
        NatureRoad.Tuning nature,
        ConnectedWorkRoad.Tuning felling
) {
    public static final LumberjackSettings DEFAULT = new LumberjackSettings(
            10L,
            4L,
            true,
            4,
            RhythmRoad.Tuning.defaults(),
            VolumeRoad.Tuning.defaults(),
            NatureRoad.Tuning.defaults(),
            ConnectedWorkRoad.Tuning.defaults()
    );

    public LumberjackSettings {
        fallbackXp = ConfigClamp.longValue(fallbackXp, 0L, 1_000_000L);
        stripXp = ConfigClamp.longValue(stripXp, 0L, 1_000_000L);
        // Unlike the other numbers in these settings, the radius gets a lower bound of 1 rather
        // than 0, and an upper bound of 8. The default of 4 sits inside that range.
        leafSearchRadius = ConfigClamp.integer(leafSearchRadius, 1, 8);
        speed = speed == null ? RhythmRoad.Tuning.defaults() : speed;
        volume = volume == null ? VolumeRoad.Tuning.defaults() : volume;
        nature = nature == null ? NatureRoad.Tuning.defaults() : nature;
        felling = felling == null ? ConnectedWorkRoad.Tuning.defaults() : felling;
    }
}
