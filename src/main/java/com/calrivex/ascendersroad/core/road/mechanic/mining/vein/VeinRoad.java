/*
 * Exposes the vein mining road as one shared ConnectedWorkRoad, built from this road's id and a
 * supplier that reads the vein tuning from the current config; resolve only delegates to that
 * module.
 */
package com.calrivex.ascendersroad.core.road.mechanic.mining.vein;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.road.mechanic.common.connected.ConnectedWorkRoad;

public final class VeinRoad {
    public static final ConnectedWorkRoad MODULE = new ConnectedWorkRoad(
            AscendersRoad.id("mining/vein"), () -> ConfigCoordinator.current().mining().vein());

    private VeinRoad() {
    }

    public static ConnectedWorkRoad.Bonuses resolve(PlayerProgress progress) {
        return MODULE.resolve(progress);
    }
}
