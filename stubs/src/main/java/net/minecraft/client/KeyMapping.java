// Stand-in for Minecraft's KeyMapping (pressed and released by the host), written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public int getDefaultKey() { return key; }

    /** One queued press is taken per call, as vanilla's key handling does. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return down; }

    /** The host's key press or release; a press also queues one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }
}
