package com.calrivex.ascendersroad.client.tooltip;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

// Marks Road Bonus tooltip lines with a distinct color.
public final class RoadBonusTooltip {
    public static final int COLOR = 0x55AAFF;

    private RoadBonusTooltip() {
    }

    public static Component line(Component content) {
        // Styles a copy, so the caller's component keeps its original color.
        return content.copy().withStyle(style -> style.withColor(TextColor.fromRgb(COLOR)));
    }
}
