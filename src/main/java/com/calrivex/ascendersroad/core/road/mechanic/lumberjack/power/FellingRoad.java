/*
 * Exposes the lumberjack power road as a shared ConnectedWorkRoad tied to the felling section of
 * the current config, and resolve only delegates to that module.
 */
package com.calrivex.ascendersroad.core.road.mechanic.lumberjack.power;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.road.mechanic.common.connected.ConnectedWorkRoad;

public final class FellingRoad {

    /**
     * The lambda looks up the config only when the module asks for it, so the module sees reloaded
     * values.
     */
    public static final ConnectedWorkRoad MODULE = new ConnectedWorkRoad(
        AscendersRoad.id("lumberjack/power"),
        () -> ConfigCoordinator.current().lumberjack().felling()
    );

    private FellingRoad() {
    }

    public static ConnectedWorkRoad.Bonuses resolve(PlayerProgress progress) {
        return MODULE.resolve(progress);
    }
}
