// Stand-in for Minecraft's LongTag, written for this project.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    /**
     * Always new here; Minecraft caches -128 to 1024.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }
    @Override public byte getId() { return TAG_LONG; }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "L"; }
}
