package com.calrivex.ascendersroad.client.screen.widget;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.ui.ARPalette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Stateless renderer for a {@link RoadToggleControl}: a small pill whose text tint carries the
 * on/off state. The pill registers its own click hotspot that runs the control's toggle action.
 */
public final class RoadTogglePill {

    private RoadTogglePill() {}

    /**
     * Renders {@code control}'s pill at ({@code pillX}, {@code pillY}) and registers its toggle-action
     * click hotspot.
     */
    public static void render(
            AscensionScreenContext context,
            GuiGraphics graphics,
            int pillX,
            int pillY,
            int mouseX,
            int mouseY,
            RoadToggleControl control) {
        // The 12px height fits one line of text drawn 2px below the top.
        int height = 12;
        Font font = context.font();
        // Label width plus 6px padding on each side, matching the text's x offset of 6.
        int width = font.width(control.label()) + 12;
        boolean hovered = AscensionScreenContext.contains(pillX, pillY, width, height, mouseX, mouseY);
        // The background tint shows hover; the text tint shows on/off.
        graphics.fill(pillX, pillY, pillX + width, pillY + height, hovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
        graphics.drawString(
                font,
                control.label(),
                pillX + 6,
                pillY + 2,
                control.enabled() ? ARPalette.SUCCESS : ARPalette.MUTED,
                false);
        // The hotspot covers exactly the drawn pill, so the click area follows the label's width.
        context.addHotspot(pillX, pillY, width, height, control.toggleAction());
    }
}
