// Stand-in for Minecraft's DataFixTypes (no fixers run in the stand-in), written for this project.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA
}
