// Stand-in for Minecraft's GameType, written for this project.
package net.minecraft.world.level;

/**
 * Only the four modes and lookup by name, while Minecraft's also has numeric ids.
 */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public boolean isCreative() { return this == CREATIVE; }

    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }

    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }

    public static GameType byName(String name, GameType fallback) {
        for (GameType t : values()) if (t.getName().equals(name)) return t;
        return fallback;
    }
}
