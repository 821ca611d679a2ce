package com.calrivex.ascendersroad.client.screen;

import com.calrivex.ascendersroad.client.screen.layout.AscensionViewport;
import com.calrivex.ascendersroad.client.toast.ProgressToasts;
import com.calrivex.ascendersroad.client.ui.ARPalette;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Per-screen drawing and input helpers shared by the Ascension screen, its pages and widgets.
 *
 * <p>Click targets are hotspots registered while rendering, in virtual coordinates; each frame
 * starts with none, so a control can be clicked only if the last frame drew it. At most one
 * tooltip is kept per frame and drawn last, over everything else.
 */
public final class AscensionScreenContext {
    /** Wrapped tooltips break lines at this width, in virtual pixels. */
    private static final int TOOLTIP_WIDTH = 200;
    private static final String ELLIPSIS = "\u2026";

    private final Font font;
    private final AscensionViewport viewport;
    private final List<Hotspot> hotspots = new ArrayList<>();
    private List<FormattedCharSequence> tooltip = List.of();

    public AscensionScreenContext(Font font, AscensionViewport viewport) {
        this.font = font;
        this.viewport = viewport;
    }

    public Font font() {
        return font;
    }

    /** Drops the previous frame's hotspots and tooltip. */
    public void beginFrame() {
        clearHotspots();
        clearTooltip();
    }

    public void addHotspot(int x, int y, int width, int height, Runnable action) {
        hotspots.add(new Hotspot(x, y, width, height, action));
    }

    public void clearHotspots() {
        hotspots.clear();
    }

    /**
     * Runs the action of the hotspot under the mouse and reports whether there was one. The one
     * registered last wins where hotspots overlap, since it was drawn on top.
     */
    public boolean handleClick(double mouseX, double mouseY) {
        for (int i = hotspots.size() - 1; i >= 0; i--) {
            Hotspot hotspot = hotspots.get(i);
            if (contains(hotspot.x(), hotspot.y(), hotspot.width(), hotspot.height(), mouseX, mouseY)) {
                hotspot.action().run();
                return true;
            }
        }
        return false;
    }

    /** The left and top edges are inside, the right and bottom edges are not. */
    public static boolean contains(int x, int y, int width, int height, double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A one-pixel outline drawn inside the given box. */
    public void border(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * A trough with a filled part. The fraction is clamped to 0..1 (NaN counts as 0), so an
     * overfull value never draws past the trough.
     */
    public void progressBar(GuiGraphics graphics, int x, int y, int width, int height, float fraction, int color) {
        graphics.fill(x, y, x + width, y + height, ARPalette.BAR_BG);
        float clamped = Float.isNaN(fraction) ? 0.0F : Math.clamp(fraction, 0.0F, 1.0F);
        int filled = Math.round(width * clamped);
        if (filled > 0) {
            graphics.fill(x, y, x + filled, y + height, color);
        }
    }

    /**
     * A bordered button with a centred label. Only an enabled button reacts to hover and gets a
     * hotspot, so a disabled one can never run its action.
     */
    public void actionButton(GuiGraphics graphics, int x, int y, int width, int height, String label,
                             boolean enabled, int mouseX, int mouseY, Runnable action) {
        boolean hovered = enabled && contains(x, y, width, height, mouseX, mouseY);
        graphics.fill(x, y, x + width, y + height,
                !enabled ? ARPalette.BTN_DISABLED : hovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
        border(graphics, x, y, width, height,
                !enabled ? ARPalette.BTN_BORDER_DISABLED : hovered ? ARPalette.VIOLET : ARPalette.PANEL_BORDER);
        String text = fit(label, width - 4);
        graphics.drawString(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2,
                enabled ? ARPalette.TEXT : ARPalette.MUTED, false);
        if (enabled) {
            addHotspot(x, y, width, height, action);
        }
    }

    /** One line, never wrapped. A later call in the same frame replaces it. */
    public void setTooltip(Component text) {
        tooltip = List.of(text.getVisualOrderText());
    }

    /** Each entry is wrapped to the tooltip width. A later call in the same frame replaces it. */
    public void setWrappedTooltip(List<Component> lines) {
        List<FormattedCharSequence> wrapped = new ArrayList<>();
        for (Component line : lines) {
            wrapped.addAll(font.split(line, TOOLTIP_WIDTH));
        }
        tooltip = List.copyOf(wrapped);
    }

    public void clearTooltip() {
        tooltip = List.of();
    }

    public void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (!tooltip.isEmpty()) {
            graphics.renderTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    /** The translation when the key exists, otherwise the fallback as literal text. */
    public Component translateOr(String key, String fallback) {
        return I18n.exists(key) ? Component.translatable(key) : Component.literal(fallback);
    }

    /**
     * Cuts text that is wider than maxWidth and ends it with an ellipsis, so the result fits. For
     * example, at 6 pixels per character "Lumberjack" fits in 60 but becomes "Lumb…" in 30.
     */
    public String fit(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        int room = maxWidth - font.width(ELLIPSIS);
        return room <= 0 ? font.plainSubstrByWidth(text, Math.max(0, maxWidth))
                : font.plainSubstrByWidth(text, room).stripTrailing() + ELLIPSIS;
    }

    /**
     * Scissor given in virtual coordinates. The viewport converts it to screen coordinates,
     * rounding outward so the clip never cuts the edge rows of what it frames.
     */
    public void enableScissor(GuiGraphics graphics, int minX, int minY, int maxX, int maxY) {
        graphics.enableScissor(
                viewport.toScreenFloor(minX),
                viewport.toScreenFloor(minY),
                viewport.toScreenCeiling(maxX),
                viewport.toScreenCeiling(maxY));
    }

    public void disableScissor(GuiGraphics graphics) {
        graphics.disableScissor();
    }

    /** Upper-cases the first character only, e.g. "might" becomes "Might". */
    public static String capitalize(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static ItemStack disciplineIcon(DisciplineType type) {
        return ProgressToasts.iconFor(type);
    }

    private record Hotspot(int x, int y, int width, int height, Runnable action) {
    }
}
