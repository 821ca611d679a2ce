/*
 * Immutable attribute settings holding stat values, ranged and magic damage per point, and a
 * per-stat cap. Its compact constructor replaces a null StatValues with StatValues.DEFAULT and
 * passes each number through ConfigClamp.
 */
package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.attribute.StatValues;
import com.calrivex.ascendersroad.core.config.ConfigClamp;

public record AttributeSettings(
        StatValues statValues,
        double rangedDamagePerPoint,
        double magicDamagePerPoint,
        int perStatCap
) {
    public static final AttributeSettings DEFAULT = new AttributeSettings(
            StatValues.DEFAULT,
            0.125D,
            0.125D,
            0
    );

    /**
     * This runs for every instance, DEFAULT included. Both damage values get bounds 0 and 100, and
     * the cap gets 0 and 1,000,000.
     */
    public AttributeSettings {
        statValues = statValues == null ? StatValues.DEFAULT : statValues;
        rangedDamagePerPoint = ConfigClamp.decimal(rangedDamagePerPoint, 0D, 100D);
        magicDamagePerPoint = ConfigClamp.decimal(magicDamagePerPoint, 0D, 100D);
        perStatCap = ConfigClamp.integer(perStatCap, 0, 1_000_000);
    }
}
