// Stand-in for Minecraft's RenderSystem (only the depth-test switch, recorded for the host), written for this project.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean depthTest = true;

    private RenderSystem() {
    }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static boolean isDepthTestEnabled() { return depthTest; }
}
