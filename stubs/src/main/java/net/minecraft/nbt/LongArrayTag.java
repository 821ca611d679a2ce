// Stand-in for Minecraft's LongArrayTag, written for this project.
package net.minecraft.nbt;

import java.util.Arrays;

public record LongArrayTag(long[] value) implements Tag {
    public long[] getAsLongArray() { return value; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public Tag copy() { return new LongArrayTag(value.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(value, t.value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
    /**
     * Gives "[L;1, 2]"; vanilla writes "[L;1L,2L]".
     */
    @Override public String toString() { return "[L;" + Arrays.toString(value).substring(1); }
}
