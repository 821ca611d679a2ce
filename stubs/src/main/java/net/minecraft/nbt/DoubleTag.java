// Stand-in for Minecraft's DoubleTag, written for this project.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public Tag copy() { return this; }
    /**
     * Narrowing here truncates (-1.5 gives -1), where Minecraft floors (-2).
     */
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "d"; }
}
