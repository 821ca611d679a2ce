/*
 * Defines the four stats that points can be allocated to. Each stat's lowercase id is its
 * serialized name, and CODEC encodes and decodes the stat by that id.
 */
package com.calrivex.ascendersroad.core.attribute;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The four per-player stat pillars.
 */
public enum StatType implements StringRepresentable {
    MIGHT("might"),
    FORTITUDE("fortitude"),
    REFLEX("reflex"),
    LUCK("luck");

    /**
     * Serializes by getSerializedName, so renaming an id breaks decoding of stored values.
     */
    public static final Codec<StatType> CODEC = StringRepresentable.fromEnum(StatType::values);

    private final String id;

    StatType(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
