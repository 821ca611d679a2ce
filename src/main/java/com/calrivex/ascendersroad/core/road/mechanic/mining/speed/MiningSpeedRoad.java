/*
 * Exposes the ore mining speed road as one shared RhythmRoad, built from this road's id, its HUD
 * summary key and a supplier that reads the mining speed tuning from the current config; resolve
 * only delegates to that module.
 */
package com.calrivex.ascendersroad.core.road.mechanic.mining.speed;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.road.mechanic.common.rhythm.RhythmRoad;

public final class MiningSpeedRoad {
    public static final String SUMMARY_KEY = "hud.ascenders_road.stat.ore_mining_speed";
    public static final RhythmRoad MODULE = new RhythmRoad(
            AscendersRoad.id("mining/speed"), SUMMARY_KEY, () -> ConfigCoordinator.current().mining().speed());

    private MiningSpeedRoad() {
    }

    public static RhythmRoad.Bonuses resolve(PlayerProgress progress) {
        return MODULE.resolve(progress);
    }
}
