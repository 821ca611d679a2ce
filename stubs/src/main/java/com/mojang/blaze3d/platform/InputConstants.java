// Stand-in for Minecraft's InputConstants, written for this project.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
