/*
 * Definition of one node on a road, with its position index and translation keys.
 */
package com.calrivex.ascendersroad.api.view;

import net.minecraft.resources.ResourceLocation;

public record NodeDefinitionView(
        ResourceLocation id,
        ResourceLocation roadId,
        int index,
        String nameKey,
        String descriptionKey,
        boolean capstone
) {
}
