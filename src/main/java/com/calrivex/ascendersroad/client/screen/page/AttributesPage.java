/*
 * Draws the stat-allocation page from client-side progress and config state: a header showing
 * unspent points, then for each stat its name, allocated count, +1 and +5 buttons, and the effect
 * lines StatEffects derives from that count. The buttons only send a SpendPointPayload to the
 * server and change no local state. Any change in counts appears only when ClientProgressState
 * later holds new values.
 */
package com.calrivex.ascendersroad.client.screen.page;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.state.ClientConfigState;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.client.ui.ARPalette;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attribute.StatEffects;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.attribute.StatValues;
import com.calrivex.ascendersroad.core.network.c2s.SpendPointPayload;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AttributesPage implements AscensionPage {

    @Override
    public void render(AscensionScreenContext context, GuiGraphics graphics,
                       PageRegion region, int mouseX, int mouseY) {
        int x = region.contentX();
        int y = region.contentY();
        int width = region.contentWidth();
        Font font = context.font();
        OverallState overall = ClientProgressState.get().overall();
        StatValues values = ClientConfigState.get().attributes().statValues();

        graphics.drawString(font, "ATTRIBUTES", x, y, ARPalette.MUTED, false);
        String points = overall.unspentPoints() + " points";
        // Right-aligned by subtracting the text width from the content's right edge; aqua marks
        // that points are available.
        graphics.drawString(font, points, x + width - font.width(points), y,
                overall.unspentPoints() > 0 ? ARPalette.AQUA : ARPalette.MUTED, false);
        // The stat rows start 17 below the header line.
        y += 17;

        for (StatType stat : StatType.values()) {
            int owned = overall.allocatedIn(stat);
            graphics.drawString(font, AscensionScreenContext.capitalize(stat.getSerializedName()),
                    x, y, ARPalette.TEXT, false);
            String count = Integer.toString(owned);
            // The count ends 46 left of the right edge, leaving a 6-wide gap before the +1 button
            // that starts at width - 40.
            graphics.drawString(font, count, x + width - 46 - font.width(count),
                    y, ARPalette.MUTED, false);
            // The y - 3 offset lines the 16-tall button up with the text row; example: with 3
            // unspent points +1 is enabled and +5 is not.
            plusButton(context, graphics, x + width - 40, y - 3, "+1", stat, 1,
                    overall.unspentPoints() >= 1, mouseX, mouseY);
            // Starting at width - 20, this 16-wide button ends 4 short of the content edge.
            plusButton(context, graphics, x + width - 20, y - 3, "+5", stat, 5,
                    overall.unspentPoints() >= 5, mouseX, mouseY);
            // Each stat block takes a 12-tall name row, 10 per effect line and a 6 gap; a stat
            // with two effects uses 12 + 20 + 6 = 38.
            y += 12;
            for (StatEffects.Effect effect : StatEffects.forStat(stat, owned, values)) {
                graphics.drawString(font, effect.display() + " " + effect.label(),
                        x + 8, y, ARPalette.MUTED, false);
                y += 10;
            }
            y += 6;
        }
    }

    private static void plusButton(AscensionScreenContext context, GuiGraphics graphics,
                                   int x, int y, String label, StatType stat, int amount,
                                   boolean enabled, int mouseX, int mouseY) {
        // The lambda captures stat and amount, so each button carries its own payload; the context
        // receives it as the button's action.
        context.actionButton(graphics, x, y, 16, 16, label, enabled, mouseX, mouseY,
                () -> PacketDistributor.sendToServer(new SpendPointPayload(stat, amount)));
    }
}
