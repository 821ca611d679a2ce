// Stand-in for Minecraft's SectionPos, written for this project.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) { return block >> 4; }

    public static int blockToSectionCoord(double block) { return (int) Math.floor(block) >> 4; }

}
