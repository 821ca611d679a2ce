package com.calrivex.ascendersroad.core.xp;

/**
 * Global leveling curve for overall XP: per-level cost, level cap per ascension and
 * unspent points granted per level.
 */
public record XpCurve(
        long baseCost,           // XP cost for level 1 → 2
        long linearCost,         // additional cost per level (xp_to_next = base + linear*(level-1) + quad*(level-1)^2)
        long quadraticCost,
        int baseLevelCap,        // max level before ascension
        int capPerAscension,     // each ascension increases cap by this
        int basePointsPerLevel,  // free points per level
        int pointsPerAscension   // additional points per level after each ascension
) {
    /**
     * Level 1 to 2 costs 250, and level 10 to 11 costs 250 + 25*9 + 1*81 = 556. The cap is 100,
     * plus 20 per ascension.
     */
    public static final XpCurve DEFAULT = new XpCurve(250L, 25L, 1L, 100, 20, 3, 1);

    public XpCurve {
        baseCost = Math.clamp(baseCost, 1, 1_000_000_000L);
        linearCost = Math.clamp(linearCost, 0, 1_000_000_000L);
        quadraticCost = Math.clamp(quadraticCost, 0, 1_000_000L);
        baseLevelCap = Math.clamp(baseLevelCap, 1, 10_000);
        capPerAscension = Math.clamp(capPerAscension, 0, 1_000);
        basePointsPerLevel = Math.clamp(basePointsPerLevel, 0, 100);
        pointsPerAscension = Math.clamp(pointsPerAscension, 0, 100);
    }

    public long xpToLevelUp(int level) {
        long l = Math.max(0, level - 1);
        // Level 0 or below costs the same as level 1.
        return baseCost + linearCost * l + quadraticCost * l * l;
    }

    public int levelCap(int ascension) {
        return baseLevelCap + capPerAscension * ascension;
    }

    public int pointsPerLevel(int ascension) {
        return basePointsPerLevel + pointsPerAscension * ascension;
    }

    public long totalPointsAtCap(int ascension) {
        // The value is widened to long before multiplying. DEFAULT at ascension 0 gives 100 * 3 =
        // 300.
        return (long) levelCap(ascension) * pointsPerLevel(ascension);
    }
}
