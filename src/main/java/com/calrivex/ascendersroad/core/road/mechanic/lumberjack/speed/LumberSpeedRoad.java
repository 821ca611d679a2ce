/*
 * Exposes the lumberjack speed road as a shared RhythmRoad keyed to its road id. The road uses the
 * log-chop-speed HUD summary key and reads the speed section of the current config when the module
 * asks for it.
 */
package com.calrivex.ascendersroad.core.road.mechanic.lumberjack.speed;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;

public final class LumberSpeedRoad {
    /**
     * This key is handed to RhythmRoad for the summary line and is public so other code can match
     * it.
     */
    public static final String SUMMARY_KEY = "hud.ascenders_road.stat.log_chop_speed";

    public static final RhythmRoad MODULE = new RhythmRoad(AscendersRoad.id("lumberjack/speed"), SUMMARY_KEY,
        () -> ConfigCoordinator.current().lumberjack().speed());

    private LumberSpeedRoad() {}

    public static RhythmRoad.Bonuses resolve(PlayerProgress progress) {
        return MODULE.resolve(progress);
    }
}
