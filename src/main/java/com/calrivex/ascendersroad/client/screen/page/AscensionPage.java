/*
 * Contract for a tab page drawn into a PageRegion with the shared screen context. Pages handle
 * scrolling by overriding mouseScrolled, whose default returns false to report the event as
 * unhandled.
 */
package com.calrivex.ascendersroad.client.screen.page;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;

import net.minecraft.client.gui.GuiGraphics;

public interface AscensionPage {
    void render(AscensionScreenContext context, GuiGraphics graphics, PageRegion region,
                int mouseX, int mouseY);

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    record PageRegion(int x, int y, int width, int height, int headerHeight) {
        /**
         * Content is inset 12 on the left (24 across both sides) and starts 10 below the header.
         */
        public int contentX() { return x + 12; }
        public int contentY() { return y + headerHeight + 10; }
        public int contentWidth() { return width - 24; }
    }
}
