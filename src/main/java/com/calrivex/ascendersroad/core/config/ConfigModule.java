package com.calrivex.ascendersroad.core.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Each module names its config file and spec and folds its own values into a given snapshot.
 */
public interface ConfigModule {
    String fileName();
    ModConfigSpec spec();
    ActiveConfigSnapshot readInto(ActiveConfigSnapshot base);
}
