// Stand-in for Minecraft's IntArrayTag, written for this project.
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] value) implements Tag {
    public int[] getAsIntArray() { return value; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(value.clone()); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(value, t.value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    /**
     * Gives "[I;1, 2, 3]" with spaces; vanilla gives "[I;1,2,3]".
     */
    @Override public String toString() { return "[I;" + Arrays.toString(value).substring(1); }
}
