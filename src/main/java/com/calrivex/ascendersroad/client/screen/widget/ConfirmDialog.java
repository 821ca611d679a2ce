/*
 * Draws a modal confirmation box sized to its content on each render. Body and warning strings are
 * wrapped to the inner text width, the panel height is summed from fixed pieces plus the wrapped
 * line counts, and the box is centered on the screen. Cancel is drawn on the left and Confirm on
 * the right, each passed with its callback to the context's action button. cancel() runs the same
 * cancel callback without a click.
 */
package com.calrivex.ascendersroad.client.screen.widget;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.ui.ARPalette;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Reusable centered confirmation modal: a dark backdrop, a bordered panel with a title,
 * informational lines, warning lines, and a Cancel/Confirm button row. Its buttons are registered
 * as hotspots through the context while it renders.
 */
public final class ConfirmDialog {

    private static final int WIDTH = 260;
    private static final int PADDING = 12;
    private static final int LINE_HEIGHT = 11;
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_GAP = 8;
    /**
     * 260 - 2 * 12 = 236 px, the width every line is wrapped to.
     */
    private static final int TEXT_WIDTH = WIDTH - (PADDING * 2);

    private final String title;
    private final List<String> body;
    private final List<String> warnings;
    private final String confirmLabel;
    private final String cancelLabel;
    private final Runnable onConfirm;
    private final Runnable onCancel;

    public ConfirmDialog(
            String title,
            List<String> body,
            List<String> warnings,
            String confirmLabel,
            String cancelLabel,
            Runnable onConfirm,
            Runnable onCancel) {
        this.title = title;
        // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's list do not
        // show here. It throws on a null list or a null element.
        this.body = List.copyOf(body);
        this.warnings = List.copyOf(warnings);
        this.confirmLabel = confirmLabel;
        this.cancelLabel = cancelLabel;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    /**
     * Lets code outside the dialog take the cancel path without a button click.
     */
    public void cancel() {
        onCancel.run();
    }

    public void render(
            AscensionScreenContext context,
            GuiGraphics graphics,
            int screenWidth,
            int screenHeight,
            int mouseX,
            int mouseY) {
        Font font = context.font();
        // Wrapping is redone on each frame instead of being cached.
        List<FormattedCharSequence> bodyLines = wrap(context, body);
        List<FormattedCharSequence> warningLines = wrap(context, warnings);

        // The 27 is PADDING (12) plus the 15 px title step used below, and the 10 is the gap above
        // the buttons. Two body lines with no warnings give 27 + 22 + 0 + 10 + 18 + 12 = 89, and
        // one warning line adds 4 + 11 = 15.
        int contentHeight =
                27 // top padding + title
                        + bodyLines.size() * LINE_HEIGHT
                        + (warningLines.isEmpty() ? 0 : 4 + warningLines.size() * LINE_HEIGHT)
                        + 10
                        + BUTTON_HEIGHT
                        + PADDING;
        // On a 480 px wide screen the panel starts at x (480 - 260) / 2 = 110.
        int x = (screenWidth - WIDTH) / 2;
        int y = (screenHeight - contentHeight) / 2;

        // Modal backdrop dims the page behind the dialog.
        graphics.fill(0, 0, screenWidth, screenHeight, ARPalette.SCRIM);
        graphics.fill(x, y, x + WIDTH, y + contentHeight, ARPalette.PANEL_BG);
        context.border(graphics, x, y, WIDTH, contentHeight, ARPalette.PANEL_BORDER);

        int cursor = y + PADDING;
        graphics.drawString(font, title, x + PADDING, cursor, ARPalette.GOLD, false);
        cursor += 15;
        for (FormattedCharSequence line : bodyLines) {
            graphics.drawString(font, line, x + PADDING, cursor, ARPalette.TEXT, false);
            cursor += LINE_HEIGHT;
        }
        // The 4 px gap is added only when warnings exist, matching the height term above, so the
        // drawn text and the panel height stay in step.
        if (!warningLines.isEmpty()) {
            cursor += 4;
            for (FormattedCharSequence line : warningLines) {
                graphics.drawString(
                        font, line, x + PADDING, cursor, ARPalette.WARNING, false);
                cursor += LINE_HEIGHT;
            }
        }

        // The buttons are anchored to the panel's bottom, computed from contentHeight, and not to
        // the text cursor.
        int buttonY = y + contentHeight - PADDING - BUTTON_HEIGHT;
        // Each button is (260 - 24 - 8) / 2 = 114 px wide, so Confirm spans x + 134 to x + 248,
        // which is the right inner edge.
        int buttonWidth = (WIDTH - (PADDING * 2) - BUTTON_GAP) / 2;
        context.actionButton(
                graphics,
                x + PADDING,
                buttonY,
                buttonWidth,
                BUTTON_HEIGHT,
                cancelLabel,
                true,
                mouseX,
                mouseY,
                onCancel);
        context.actionButton(
                graphics,
                x + PADDING + buttonWidth + BUTTON_GAP,
                buttonY,
                buttonWidth,
                BUTTON_HEIGHT,
                confirmLabel,
                true,
                mouseX,
                mouseY,
                onConfirm);
    }

    /**
     * Splits each string to TEXT_WIDTH with the screen font and flattens the pieces in order. An
     * empty input list yields an empty result, which skips the warning block.
     */
    private static List<FormattedCharSequence> wrap(
            AscensionScreenContext context, List<String> lines) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(context.font().split(Component.literal(line), TEXT_WIDTH));
        }
        return out;
    }
}
