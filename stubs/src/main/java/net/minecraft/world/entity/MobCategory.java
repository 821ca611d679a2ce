// Stand-in for Minecraft's MobCategory, written for this project.
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's AXOLOTLS, UNDERGROUND_WATER_CREATURE and spawn caps.
 */
public enum MobCategory {
    MONSTER("monster", false),
    CREATURE("creature", true),
    AMBIENT("ambient", true),
    WATER_CREATURE("water_creature", true),
    WATER_AMBIENT("water_ambient", true),
    MISC("misc", true);

    private final String name;
    private final boolean friendly;

    MobCategory(String name, boolean friendly) {
        this.name = name;
        this.friendly = friendly;
    }

    public String getName() { return name; }

    public boolean isFriendly() { return friendly; }
}
