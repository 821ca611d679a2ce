// Stand-in for Minecraft's ByteTag, written for this project.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    /**
     * Each call builds a new record, where Minecraft returns cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
    @Override public String toString() { return value + "b"; }
}
