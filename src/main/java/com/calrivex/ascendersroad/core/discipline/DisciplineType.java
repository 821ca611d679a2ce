/*
 * Enumerates the six disciplines, each with a serialized id and an accent color, and derives
 * translation keys from that id. The codec reads and writes the same id strings, and fromId maps a
 * namespaced resource location back to a constant.
 */
package com.calrivex.ascendersroad.core.discipline;

import com.mojang.serialization.Codec;
import com.calrivex.ascendersroad.AscendersRoad;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

public enum DisciplineType implements StringRepresentable {
    MINING("mining", 0x38BDF8),
    FISHING("fishing", 0x4D8DFF),
    ENCHANTING("enchanting", 0xB27CFF),
    LUMBERJACK("lumberjack", 0x70C070),
    FARMING("farming", 0xA6D854),
    COMBAT("combat", 0xFF5252);

    public static final Codec<DisciplineType> CODEC = StringRepresentable.fromEnum(DisciplineType::values);
    private final String id;
    private final int accentColor;
    DisciplineType(String id, int accentColor) { this.id = id; this.accentColor = accentColor; }
    @Override public String getSerializedName() { return id; }
    public int accentColor() { return accentColor; }
    /**
     * Keys follow discipline.ascenders_road.<id>, so MINING gives discipline.ascenders_road.mining
     * and its abbreviation key appends .abbreviation.
     */
    public String translationKey() { return "discipline.ascenders_road." + id; }
    public String abbreviationKey() { return translationKey() + ".abbreviation"; }
    public ResourceLocation id() { return AscendersRoad.id(id); }
    public static Optional<DisciplineType> fromId(ResourceLocation id) {
        // A null id or any namespace other than ascenders_road returns empty without scanning;
        // otherwise each constant's id() is compared in declaration order.
        if (id == null || !"ascenders_road".equals(id.getNamespace())) return Optional.empty();
        for (DisciplineType type : values()) if (type.id().equals(id)) return Optional.of(type);
        return Optional.empty();
    }
}
