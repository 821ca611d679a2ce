package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.common.connected.ConnectedWorkRoad;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.fortune.FortuneRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.mastery.MasteryRoad;

public record MiningSettings(
        long fallbackXp,
        RhythmRoad.Tuning speed,
        FortuneRoad.Tuning fortune,
        MasteryRoad.Tuning mastery,
        ConnectedWorkRoad.Tuning vein
) {
    public static final MiningSettings DEFAULT = new MiningSettings(
            10L,
            RhythmRoad.Tuning.defaults(),
            FortuneRoad.Tuning.defaults(),
            MasteryRoad.Tuning.defaults(),
            ConnectedWorkRoad.Tuning.defaults()
    );

    public MiningSettings {
        fallbackXp = ConfigClamp.longValue(fallbackXp, 0L, 1_000_000L);
        // LumberjackSettings uses these same RhythmRoad and ConnectedWorkRoad tuning types, under
        // the names speed and felling.
        speed = speed == null ? RhythmRoad.Tuning.defaults() : speed;
        fortune = fortune == null ? FortuneRoad.Tuning.defaults() : fortune;
        mastery = mastery == null ? MasteryRoad.Tuning.defaults() : mastery;
        vein = vein == null ? ConnectedWorkRoad.Tuning.defaults() : vein;
    }
}
