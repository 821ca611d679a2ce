package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.combat.CombatHookRoad;

/** Combat Hook — Barbed Hook hit damage / pull / debuffs and Angler's Mark. */
public final class CombatHookEffects {
    private CombatHookEffects() { }

    /** Barbed Hook bonus hook-hit damage, 0 when absent. */
    public static double hookHitDamage(PlayerProgress progress, double attackDamage) {
        CombatHookRoad.BarbedHookRank rank =
                CombatHookRoad.MODULE.resolve(progress).barbedHook();
        // Percent of the attack damage: a hit damage of 50 with 8 attack damage gives 4.0 extra.
        return rank == null ? 0.0D : rank.hitDamage().value() / 100.0D * attackDamage;
    }

    /**
     * Barbed Hook pull-force fraction, scaled by the boss pull factor against bosses,
     * 0 when absent.
     */
    public static double pullBonusFactor(PlayerProgress progress, boolean boss) {
        CombatHookRoad.BarbedHookRank rank =
                CombatHookRoad.MODULE.resolve(progress).barbedHook();
        if (rank == null) {
            return 0.0D;
        }
        // Percent to fraction, then scaled by the module-wide boss factor only against bosses. For
        // example, 40 percent becomes 0.4.
        double factor = rank.pullForce().value() / 100.0D;
        return boss ? factor * CombatHookRoad.MODULE.bossPullFactor() : factor;
    }

    /**
     * Debuffs applied to a struck target — the boss set against a boss, the normal set
     * otherwise, the empty set when Barbed Hook is absent.
     */
    public static CombatHookRoad.Debuffs debuffs(PlayerProgress progress, boolean boss) {
        CombatHookRoad.BarbedHookRank rank =
                CombatHookRoad.MODULE.resolve(progress).barbedHook();
        if (rank == null) {
            // NONE instead of null lets callers apply debuffs without checking.
            return CombatHookRoad.Debuffs.NONE;
        }
        return boss ? rank.bossDebuffs() : rank.debuffs();
    }

    /**
     * True only when an Angler's Mark rank is owned.
     */
    public static boolean hasMark(PlayerProgress progress) {
        return CombatHookRoad.MODULE.resolve(progress).anglerMark() != null;
    }

    /** Angler's Mark bonus-damage fraction, 0 when absent. */
    public static double markBonus(PlayerProgress progress) {
        CombatHookRoad.AnglerMarkRank rank =
                CombatHookRoad.MODULE.resolve(progress).anglerMark();
        // Percent to fraction: a damage bonus of 15 returns 0.15.
        return rank == null ? 0.0D : rank.damageBonus().value() / 100.0D;
    }
}
