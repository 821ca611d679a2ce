// Stand-in for Minecraft's GuiGraphics: draws rectangles and text with java.awt into an image, written for this project.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final BufferedImage image;
    private final Graphics2D g;
    private final double guiScale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle2D> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();
    private final List<Placed> placed = new ArrayList<>();

    /** A frame of the given pixel size; GUI coordinates are multiplied by guiScale. */
    public GuiGraphics(int width, int height, double guiScale) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        this.guiScale = guiScale;
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(GLYPHS);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack pose() { return pose; }

    public int guiWidth() { return (int) Math.ceil(image.getWidth() / guiScale); }

    public int guiHeight() { return (int) Math.ceil(image.getHeight() / guiScale); }

    public BufferedImage image() { return image; }

    /** Every string drawn, in order, for the host. */
    public List<String> texts() { return texts; }

    /** Every string drawn with its box in GUI coordinates, for the host's clicks. */
    public List<Placed> placed() { return placed; }

    public record Placed(String text, int x, int y, int width) {
    }

    private void note(String text, int x, int y) {
        texts.add(text);
        double[] p = pose.last().transform(x, y, 0);
        placed.add(new Placed(text, (int) Math.round(p[0]), (int) Math.round(p[1]),
                (int) Math.round(text.length() * Font.CHAR_WIDTH * pose.last().scaleX())));
    }

    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }

    /**
     * Only the pose's translation and scale reach the drawing here, and its depth is dropped,
     * while vanilla uses the whole matrix.
     */
    private void apply(int color) {
        double[] o = pose.last().transform(0, 0, 0);
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(new AffineTransform(guiScale * pose.last().scaleX(), 0, 0, guiScale * pose.last().scaleY(),
                guiScale * o[0], guiScale * o[1]));
        g.setColor(new Color(color, true));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        apply(color);
        g.fill(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    private int draw(String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2, false);
        apply(color);
        // Characters go one at a time in a monospaced AWT font with the baseline at y + 7, and
        // section-sign codes are drawn as plain characters instead of being applied as vanilla
        // does.
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
        return x + text.length() * Font.CHAR_WIDTH;
    }

    /**
     * Only a style's colour is used, so bold, italic, underline and the other decorations change
     * nothing here, unlike vanilla.
     */
    private static int color(Style style, int fallback) {
        return style.getColor() == null ? fallback : (fallback & 0xFF000000) | style.getColor().getValue();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        note(text, x, y);
        return draw(text, x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        note(text.text(), x, y);
        return draw(text.text(), x, y, color(text.style(), color), dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        note(text.getString(), x, y);
        return drawParts(text, x, y, color, dropShadow);
    }

    private int drawParts(Component text, int x, int y, int color, boolean shadow) {
        int c = color(text.getStyle(), (color & 0xFC000000) == 0 ? color | 0xFF000000 : color);
        x = draw(text.plainCopy().getString(), x, y, c, shadow);
        for (Component part : text.getSiblings()) x = drawParts(part, x, y, c, shadow);
        return x;
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    /** Items draw as a 16x16 square coloured from the item id, labelled with the id's initials. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = id == null ? "?" : id.getPath();
        StringBuilder label = new StringBuilder();
        for (String word : path.split("_")) if (label.length() < 2 && !word.isEmpty()) label.append(Character.toUpperCase(word.charAt(0)));
        fill(x, y, x + 16, y + 16, 0xFF000000 | (path.hashCode() & 0x7F7F7F));
        outline(x, y, 16, 16, 0xFFC0C0C0);
        draw(label.toString(), x + 8 - label.length() * 3, y + 4, 0xFFFFFFFF, true);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }

    /** A sprite draws as a plain dark rectangle with a lighter edge. */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        fill(x, y, x + width, y + height, 0xFF202028);
        outline(x, y, width, height, 0xFF6A6A7A);
    }

    private void outline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y, x + 1, y + h, color);
        fill(x + w - 1, y, x + w, y + h, color);
    }

    /** Screen-space scissor in GUI coordinates (the pose does not move it), nested scissors intersect. */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle2D r = new Rectangle2D.Double(minX * guiScale, minY * guiScale, (maxX - minX) * guiScale, (maxY - minY) * guiScale);
        scissors.push(scissors.isEmpty() ? r : r.createIntersection(scissors.peek()));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** A dark box beside the mouse, kept inside the frame, one line per entry. */
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = lines.stream().mapToInt(font::width).max().orElse(0);
        int h = lines.size() * 10 - 2;
        double[] o = pose.last().transform(0, 0, 0);
        double right = (guiWidth() - o[0]) / pose.last().scaleX();
        double bottom = (guiHeight() - o[1]) / pose.last().scaleY();
        int x = mouseX + 12 + w + 4 > right ? Math.max(4, mouseX - 16 - w) : mouseX + 12;
        int y = (int) Math.max(4, Math.min(mouseY - 12, bottom - h - 4));
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        outline(x - 3, y - 3, w + 6, h + 6, 0xFF5000FF);
        for (FormattedCharSequence line : lines) {
            drawString(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
