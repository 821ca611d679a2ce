/*
 * Holds the set of unlocked title ids and the optional equipped one. Unlocked titles are stored as
 * a list and turned back into a set on decode, while equipped is left out of the tag when empty.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Titles: which are unlocked and which one the player has equipped.
 */
public record TitleState(Set<ResourceLocation> unlocked, Optional<ResourceLocation> equipped) {

    public static final TitleState EMPTY = new TitleState(Set.of(), Optional.empty());

    public static final Codec<TitleState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("unlocked", List.of())
                    .xmap(Set::copyOf, List::copyOf)
                    .forGetter(TitleState::unlocked),
            ResourceLocation.CODEC.optionalFieldOf("equipped")
                    .forGetter(TitleState::equipped)
    ).apply(instance, TitleState::new));

    /**
     * Set.copyOf makes the set unmodifiable and detached from the caller's set; it drops nothing
     * but throws on a null element.
     */
    public TitleState {
        unlocked = Set.copyOf(unlocked);
    }
}
