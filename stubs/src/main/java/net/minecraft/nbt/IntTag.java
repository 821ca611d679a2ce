// Stand-in for Minecraft's IntTag, written for this project.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    /**
     * Always new here; Minecraft caches -128 to 1024.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }
    @Override public byte getId() { return TAG_INT; }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + ""; }
}
