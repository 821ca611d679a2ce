/*
 * Lists the kinds of feat and gives each a lowercase serialized name, which CODEC uses to read and
 * write the enum as that string.
 */
package com.calrivex.ascendersroad.core.feat;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum FeatType implements StringRepresentable {
    WITHER("wither"),
    DRAGON("dragon"),
    WARDEN("warden"),
    RAID("raid"),
    TRIBUTE("tribute");

    public static final Codec<FeatType> CODEC = StringRepresentable.fromEnum(FeatType::values);

    private final String id;

    FeatType(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
