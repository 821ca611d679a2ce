/*
 * Draws the muted text "Coming soon" at the middle of the page region, ignoring the mouse position
 * and player state.
 */
package com.calrivex.ascendersroad.client.screen.page;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.ui.ARPalette;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for pages that have no content yet. */
public final class PlaceholderPage implements AscensionPage {

    @Override
    public void render(
            AscensionScreenContext context,
            GuiGraphics graphics,
            PageRegion region,
            int mouseX,
            int mouseY) {
        // Centers the text horizontally on the region's midpoint. The vertical midpoint is used as
        // the text's top.
        graphics.drawCenteredString(
                context.font(),
                "Coming soon",
                region.x() + region.width() / 2,
                region.y() + region.height() / 2,
                ARPalette.MUTED);
    }
}
