// Stand-in for Minecraft's TextColor, written for this project.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor()) : null;
    }

    public int getValue() { return value; }

    /**
     * Always hex; in Minecraft a legacy-format color serializes as its name.
     */
    public String serialize() { return String.format("#%06X", value); }
}
