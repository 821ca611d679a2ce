package com.calrivex.ascendersroad.core.road.effect.enchanting;

/** Converts a level and progress bar into XP points on vanilla's experience curve. */
public final class PlayerXp {
    private PlayerXp() {
    }

    /** Points needed to reach {@code experienceLevel} from zero plus the points the progress bar holds. */
    public static int totalPoints(int experienceLevel, float experienceProgress) {
        return pointsForLevel(experienceLevel) + Math.round(experienceProgress * pointsToNextLevel(experienceLevel));
    }

    private static int pointsForLevel(int level) {
        if (level <= 16) {
            return level * level + 6 * level;
        }
        if (level <= 31) {
            return (int) (2.5D * level * level - 40.5D * level + 360.0D);
        }
        return (int) (4.5D * level * level - 162.5D * level + 2220.0D);
    }

    private static int pointsToNextLevel(int level) {
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        return level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }
}
