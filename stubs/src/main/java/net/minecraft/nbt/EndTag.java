// Stand-in for Minecraft's EndTag (the empty tag), written for this project.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;

    @Override public byte getId() { return TAG_END; }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return "END"; }
}
