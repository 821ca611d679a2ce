/*
 * Draws the overview page each frame from the client-side copies of player progress and config: an
 * overall level band with an XP bar and unspent points, one row per discipline type, and an Ascend
 * button when ascension is allowed. Progress and config are read again on every render call, so
 * the callback is the page's only state. A single y cursor moves down the region as each band is
 * drawn, so reordering or resizing a block means adjusting the offsets after it. The Ascend button
 * is anchored to the region's bottom instead of the cursor.
 */
package com.calrivex.ascendersroad.client.screen.page;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.state.ClientConfigState;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.client.ui.ARPalette;
import com.calrivex.ascendersroad.core.ascension.AscensionService;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.model.ProgressionSettings;
import com.calrivex.ascendersroad.core.discipline.DisciplineCurve;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Overview page: level, XP, unspent points, every discipline and the Ascend control. */
public final class OverviewPage implements AscensionPage {

    /**
     * Handed to the context as the Ascend button's hotspot action, and registered only while
     * ascension is possible.
     */
    private final Runnable onAscendRequested;

    public OverviewPage(Runnable onAscendRequested) {
        this.onAscendRequested = onAscendRequested;
    }

    @Override
    public void render(
            AscensionScreenContext context,
            GuiGraphics graphics,
            PageRegion region,
            int mouseX,
            int mouseY) {
        int x = region.contentX();
        int y = region.contentY();
        int width = region.contentWidth();
        Font font = context.font();
        PlayerProgress progress = ClientProgressState.get();
        OverallState overall = progress.overall();

        // XP / level band.
        graphics.drawString(font, "OVERVIEW", x, y, ARPalette.MUTED, false);
        y += 15;
        graphics.drawString(font, "Level " + overall.level(), x, y, ARPalette.TEXT, false);
        y += 13;
        // Clamped to at least 1 so the bar fraction and the shown denominator never divide by or
        // display zero. For example, a curve that returns 0 for this level gives a bar of xp / 1.
        long required =
                Math.max(
                        1L,
                        ClientConfigState.get()
                                .progression()
                                .xpCurve()
                                .xpToLevelUp(overall.level()));
        // The float cast avoids integer division: 150 XP of 400 gives 0.375, where integer
        // division would give 0.
        context.progressBar(
                graphics, x, y, width, 6, overall.xp() / (float) required, ARPalette.VIOLET);
        y += 10;
        graphics.drawString(
                font, overall.xp() + " / " + required + " XP", x, y, ARPalette.MUTED, false);
        y += 15;
        // Drawn in aqua only when at least one point is unspent, and muted otherwise.
        graphics.drawString(
                font,
                overall.unspentPoints() + " unspent attribute points",
                x,
                y,
                overall.unspentPoints() > 0 ? ARPalette.AQUA : ARPalette.MUTED,
                false);
        y += 18;

        // Disciplines, with caps and costs taken from the live config.
        graphics.drawString(font, "DISCIPLINES", x, y, ARPalette.MUTED, false);
        y += 13;
        DisciplineCurve curve =
                ClientConfigState.get().disciplines().curve();
        for (DisciplineType type : DisciplineType.values()) {
            DisciplineProgress discipline = progress.discipline(type);
            // The cap depends on the overall ascension count and on how many roads of this
            // discipline type are mastered, so it is recomputed for each row on each frame.
            int cap =
                    curve.cap(
                            overall.ascension(), progress.road(type).masteredRoads().size());
            // Uses >= so a level above the cap also counts as capped, for example after the config
            // lowers the cap.
            boolean atCap = discipline.level() >= cap;
            long need = Math.max(1L, curve.xpToLevelUp(discipline.level()));
            // At the cap the bar is drawn full regardless of stored XP. Otherwise it is xp / need,
            // so 30 of 120 gives 0.25.
            float fraction = atCap ? 1f : discipline.xp() / (float) need;
            int rowHeight = 20;
            graphics.fill(x, y, x + width, y + rowHeight, ARPalette.OVERVIEW_BOX_BG);
            context.border(graphics, x, y, width, rowHeight, ARPalette.BAR_BG);
            graphics.renderItem(AscensionScreenContext.disciplineIcon(type), x + 2, y + 2);
            graphics.drawString(
                    font,
                    Component.translatable(type.translationKey()),
                    x + 21,
                    y + 3,
                    type.accentColor(),
                    false);
            String levelText = "Lv " + discipline.level();
            // The level text is right-aligned 5 px from the row's right edge. The XP text below is
            // placed 8 px left of it, so both hang from the right edge whatever the text widths.
            int levelX = x + width - 5 - font.width(levelText);
            graphics.drawString(
                    font,
                    levelText,
                    levelX,
                    y + 3,
                    atCap ? ARPalette.GOLD : ARPalette.TEXT,
                    false);
            // The XP counter is left out at the cap, where the gold level and full bar already
            // show the state.
            if (!atCap) {
                String xpText = discipline.xp() + " / " + need;
                graphics.drawString(
                        font,
                        xpText,
                        levelX - 8 - font.width(xpText),
                        y + 3,
                        ARPalette.MUTED,
                        false);
            }
            context.progressBar(
                    graphics,
                    x + 21,
                    y + 12,
                    width - 27,
                    4,
                    fraction,
                    atCap ? ARPalette.GOLD : ARPalette.opaque(type.accentColor()));
            // Each row is 20 px tall plus a 3 px gap, so each discipline advances the cursor by
            // 23.
            y += rowHeight + 3;
        }

        // Drawn last. Its position comes from the region, not from the y cursor.
        renderAscendButton(context, graphics, region, progress, mouseX, mouseY);
    }

    /**
     * Returns before drawing or registering a hotspot when AscensionService.canAscend reports
     * false, so the button is then neither visible nor clickable.
     */
    private void renderAscendButton(
            AscensionScreenContext context,
            GuiGraphics graphics,
            PageRegion region,
            PlayerProgress progress,
            int mouseX,
            int mouseY) {
        ProgressionSettings settings = ClientConfigState.get().progression();
        if (!AscensionService.canAscend(
                progress, settings.xpCurve(), settings.maxAscension())) {
            return;
        }
        int width = region.contentWidth();
        int height = 20;
        int x = region.contentX();
        // The button sits 12 px above the region's bottom edge. For example, a region at y 40 with
        // height 200 puts the button top at 40 + 200 - 12 - 20 = 208.
        int y = region.y() + region.height() - 12 - height;
        boolean hovered = AscensionScreenContext.contains(x, y, width, height, mouseX, mouseY);

        graphics.fill(x, y, x + width, y + height, hovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
        context.border(graphics, x, y, width, height, ARPalette.GOLD);
        // The label's top is (20 - 8) / 2 = 6 px below the button's top.
        graphics.drawCenteredString(
                context.font(),
                "ASCEND",
                x + width / 2,
                y + (height - 8) / 2,
                ARPalette.GOLD);
        // The hotspot is added on each frame the button is drawn, tying the click area to the
        // rectangle just painted.
        context.addHotspot(x, y, width, height, onAscendRequested);
    }
}
