// Stand-in for Minecraft's NumericTag, written for this project.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
    default byte getAsByte() { return getAsNumber().byteValue(); }
    default int getAsInt() { return getAsNumber().intValue(); }
    default long getAsLong() { return getAsNumber().longValue(); }
    default double getAsDouble() { return getAsNumber().doubleValue(); }
}
