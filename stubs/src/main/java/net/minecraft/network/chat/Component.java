// Stand-in for Minecraft's Component, written for this project.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    Style getStyle();

    /** Literal text, or the translation key of a translatable component. */
    String text();

    boolean translatable();

    Object[] args();

    List<Component> getSiblings();

    /** The full plain text, with translations resolved from the en_us language files. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(translatable() ? Language.getInstance().format(text(), args()) : text());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent m = plainCopy().setStyle(getStyle());
        getSiblings().forEach(c -> m.append(c.copy()));
        return m;
    }

    default MutableComponent plainCopy() { return new MutableComponent(text(), translatable(), args()); }

    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }

    static MutableComponent literal(String text) { return new MutableComponent(text, false, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, true, args); }

    /**
     * Decides at creation: a missing key gives a literal of the fallback run through
     * String.format, whereas vanilla keeps a translatable component that uses its fallback when
     * rendered.
     */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return Language.getInstance().has(key) ? translatable(key, args) : literal(String.format(fallback, args));
    }

    static MutableComponent empty() { return literal(""); }

    static Component nullToEmpty(String text) { return text == null ? empty() : literal(text); }
}
