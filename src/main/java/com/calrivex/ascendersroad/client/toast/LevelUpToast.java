/*
 * Draws one advancement-style toast: the vanilla advancement frame, an item icon and one or two
 * text lines. It hides itself after a fixed display time. render is called each frame by the toast
 * component and returns SHOW until the time since the toast became visible reaches the limit.
 */
package com.calrivex.ascendersroad.client.toast;

import com.calrivex.ascendersroad.client.ui.ARPalette;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Advancement-style popup for level-ups and mastery.
public final class LevelUpToast implements Toast {
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("toast/advancement");
    /**
     * Compared against timeSinceLastVisible. At 5000 ms or more, render returns HIDE and the toast
     * component removes the toast.
     */
    private static final long DISPLAY_MS = 5000L;

    private final ItemStack icon;
    private final Component title;
    /**
     * Null means a single-line toast. render checks this to choose the text layout.
     */
    @Nullable
    private final Component subtitle;

    public LevelUpToast(ItemStack icon, Component title, @Nullable Component subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public Visibility render(GuiGraphics graphics, ToastComponent toastComponent, long timeSinceLastVisible) {
        // The sprite is stretched to the toast's own width() and height(), so the frame follows
        // any size the toast reports.
        graphics.blitSprite(BACKGROUND, 0, 0, width(), height());
        // The 16-pixel icon sits at the left with an 8-pixel margin. Text starts at x 30 to clear
        // it.
        graphics.renderFakeItem(this.icon, 8, 8);
        Font font = toastComponent.getMinecraft().font;
        // A lone title goes at y 12 to sit roughly centered. With a subtitle, the two lines move
        // to y 7 and y 18 so both fit in the frame.
        if (this.subtitle == null) {
            graphics.drawString(font, this.title, 30, 12, ARPalette.TOAST_TEXT, false);
        } else {
            graphics.drawString(font, this.title, 30, 7, ARPalette.TOAST_TEXT, false);
            graphics.drawString(font, this.subtitle, 30, 18, ARPalette.TOAST_TEXT, false);
        }
        return timeSinceLastVisible >= DISPLAY_MS ? Visibility.HIDE : Visibility.SHOW;
    }
}
