/*
 * Tuning for discipline leveling: per-level XP cost comes from the wrapped curve, and the compact
 * constructor clamps each integer field into a fixed range, so levelsPerPoint is never zero.
 */
package com.calrivex.ascendersroad.core.discipline;

import com.calrivex.ascendersroad.core.xp.LevelingCurve;

public record DisciplineCurve(LevelingCurve costCurve, int baseCap, int capPerAscension, int maxCapStage, int levelsPerPoint) {
    public static final DisciplineCurve DEFAULT = new DisciplineCurve(LevelingCurve.DEFAULT, 50, 50, 4, 5);
    public DisciplineCurve { baseCap = Math.clamp(baseCap, 1, 10000); capPerAscension = Math.clamp(capPerAscension, 0, 10000); maxCapStage = Math.clamp(maxCapStage, 0, 1000); levelsPerPoint = Math.clamp(levelsPerPoint, 1, 100); }
    public long xpToLevelUp(int level) { return costCurve.costToLevelUp(level); }
    /**
     * Stage is the smaller of ascension and mastered roads, floored at 0 and limited to
     * maxCapStage; with DEFAULT, cap(3, 1) gives 50 + 50*1 = 100 and the highest cap is 50 + 50*4
     * = 250.
     */
    public int cap(int ascension, int masteredRoads) { int stage = Math.min(Math.min(Math.max(ascension, 0), Math.max(masteredRoads, 0)), maxCapStage); return baseCap + capPerAscension * stage; }
}
