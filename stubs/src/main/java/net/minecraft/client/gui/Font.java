// Stand-in for Minecraft's Font with fixed metrics (every character 6 wide, lines 9 high), written for this project.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Formatting codes count toward the width here, whereas vanilla's Font skips them and widens
     * bold characters.
     */
    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public int width(Component text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(text.text()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.clamp(maxWidth / CHAR_WIDTH, 0, text.length()));
    }

    /** Wraps at spaces to at most maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        // Every line takes the component's top style, so sibling styles are lost, unlike vanilla.
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    out.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
                    line.setLength(0);
                }
                if (!line.isEmpty()) line.append(' ');
                line.append(word);
                while (line.length() > max) {
                    out.add(FormattedCharSequence.forward(line.substring(0, max), text.getStyle()));
                    line.delete(0, max);
                }
            }
            out.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
        }
        return out;
    }
}
