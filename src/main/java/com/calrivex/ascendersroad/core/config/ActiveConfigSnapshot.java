/*
 * Holds one value from each of the nine gameplay settings groups as a single immutable unit.
 * Readers can take one consistent set of values from a single reference, and writers build a
 * changed copy instead of mutating shared state. Each with method swaps exactly one component and
 * passes the other eight through unchanged. Config modules chain these calls to fold their own
 * group into a snapshot.
 */
package com.calrivex.ascendersroad.core.config;

import com.calrivex.ascendersroad.core.config.model.AttributeSettings;
import com.calrivex.ascendersroad.core.config.model.CombatSettings;
import com.calrivex.ascendersroad.core.config.model.DisciplineSettings;
import com.calrivex.ascendersroad.core.config.model.EnchantingSettings;
import com.calrivex.ascendersroad.core.config.model.FarmingSettings;
import com.calrivex.ascendersroad.core.config.model.FishingSettings;
import com.calrivex.ascendersroad.core.config.model.LumberjackSettings;
import com.calrivex.ascendersroad.core.config.model.MiningSettings;
import com.calrivex.ascendersroad.core.config.model.ProgressionSettings;

/** Immutable snapshot of all gameplay settings. */
public record ActiveConfigSnapshot(
        ProgressionSettings progression,
        AttributeSettings attributes,
        DisciplineSettings disciplines,
        MiningSettings mining,
        LumberjackSettings lumberjack,
        FarmingSettings farming,
        FishingSettings fishing,
        EnchantingSettings enchanting,
        CombatSettings combat
) {

    /**
     * The baseline for a snapshot before any file is read and the fallback when configs unload or
     * a remote snapshot is null; it is built entirely from each group's own DEFAULT.
     */
    public static final ActiveConfigSnapshot DEFAULT = new ActiveConfigSnapshot(
            ProgressionSettings.DEFAULT,
            AttributeSettings.DEFAULT,
            DisciplineSettings.DEFAULT,
            MiningSettings.DEFAULT,
            LumberjackSettings.DEFAULT,
            FarmingSettings.DEFAULT,
            FishingSettings.DEFAULT,
            EnchantingSettings.DEFAULT,
            CombatSettings.DEFAULT
    );

    /**
     * Every with method keeps the record's component order, so swapping two arguments of the same
     * type here would silently mix groups; each returns a new instance and leaves this one
     * untouched.
     */
    public ActiveConfigSnapshot withProgression(ProgressionSettings value) {
        return new ActiveConfigSnapshot(value, attributes, disciplines, mining, lumberjack, farming, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withAttributes(AttributeSettings value) {
        return new ActiveConfigSnapshot(progression, value, disciplines, mining, lumberjack, farming, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withDisciplines(DisciplineSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, value, mining, lumberjack, farming, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withMining(MiningSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, value, lumberjack, farming, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withLumberjack(LumberjackSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, mining, value, farming, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withFarming(FarmingSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, mining, lumberjack, value, fishing, enchanting, combat);
    }

    public ActiveConfigSnapshot withFishing(FishingSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, mining, lumberjack, farming, value, enchanting, combat);
    }

    public ActiveConfigSnapshot withEnchanting(EnchantingSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, mining, lumberjack, farming, fishing, value, combat);
    }

    public ActiveConfigSnapshot withCombat(CombatSettings value) {
        return new ActiveConfigSnapshot(progression, attributes, disciplines, mining, lumberjack, farming, fishing, enchanting, value);
    }
}
