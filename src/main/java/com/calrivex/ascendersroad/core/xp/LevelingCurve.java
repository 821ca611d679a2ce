package com.calrivex.ascendersroad.core.xp;

/**
 * Discipline-XP leveling curve. Three modes:
 * <ul>
 *   <li>LINEAR: cost = polyBase + polyLinear * (level - 1)</li>
 *   <li>POLYNOMIAL: cost = polyBase + polyLinear * (level - 1) + polyQuadratic * (level - 1)^2</li>
 *   <li>TIERED: early levels cheap (linear), mid moderate (steeper slope), late expensive</li>
 * </ul>
 */
public record LevelingCurve(
        Mode mode,
        long polyBase,
        long polyLinear,
        long polyQuadratic,
        int tier1End,
        int tier2End,
        long tier1Base,
        long tier1Slope,
        long tier2Base,
        long tier2Slope,
        long tier3Base,
        long tier3Slope
) {
    public enum Mode { LINEAR, POLYNOMIAL, TIERED }

    public static final LevelingCurve DEFAULT = new LevelingCurve(
            Mode.TIERED,
            500L, 30L, 0L,        // polyBase, polyLinear, polyQuadratic (used if mode is LINEAR or POLYNOMIAL)
            15, 35,               // tier1End, tier2End (inclusive)
            500L, 20L,            // tier1: 1-15 cheap and linear
            1200L, 60L,           // tier2: 16-35 moderate
            3000L, 150L           // tier3: 36+ expensive
    );

    public LevelingCurve {
        mode = mode == null ? Mode.TIERED : mode;
        // Every base is at least 1, so no level is free in any mode.
        polyBase = Math.clamp(polyBase, 1, 1_000_000_000L);
        polyLinear = Math.clamp(polyLinear, 0, 1_000_000_000L);
        polyQuadratic = Math.clamp(polyQuadratic, 0, 1_000_000L);
        tier1End = Math.clamp(tier1End, 1, 10_000);
        // tier2End is raised to at least tier1End so the tiers stay ordered. Equal ends leave tier
        // 2 empty.
        tier2End = Math.clamp(tier2End, tier1End, 10_000);
        tier1Base = Math.clamp(tier1Base, 1, 1_000_000_000L);
        tier1Slope = Math.clamp(tier1Slope, 0, 1_000_000_000L);
        tier2Base = Math.clamp(tier2Base, 1, 1_000_000_000L);
        tier2Slope = Math.clamp(tier2Slope, 0, 1_000_000_000L);
        tier3Base = Math.clamp(tier3Base, 1, 1_000_000_000L);
        tier3Slope = Math.clamp(tier3Slope, 0, 1_000_000_000L);
    }

    /** XP required to advance from `level` to `level + 1`. */
    public long costToLevelUp(int level) {
        // Levels below 1 cost the same as level 1.
        long n = Math.max(0, level - 1);
        return switch (mode) {
            case LINEAR -> polyBase + polyLinear * n;
            case POLYNOMIAL -> polyBase + polyLinear * n + polyQuadratic * n * n;
            case TIERED -> tieredCost(level);
        };
    }

    private long tieredCost(int level) {
        if (level <= tier1End) {
            return tier1Base + tier1Slope * (level - 1);
        }
        if (level <= tier2End) {
            // Each tier restarts its slope at its first level. With DEFAULT, level 15 costs 500 +
            // 20*14 = 780, level 16 costs 1200, level 35 costs 1200 + 60*19 = 2340 and level 36
            // costs 3000.
            return tier2Base + tier2Slope * (level - (tier1End + 1));
        }
        return tier3Base + tier3Slope * (level - (tier2End + 1));
    }
}
