// Stand-in for Minecraft's LootContextParamSets, written for this project.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Only the fishing and block sets exist here; the game's block set also allows explosion radius.
 */
public final class LootContextParamSets {
    public static final LootContextParamSet FISHING = new LootContextParamSet(
            Set.of(LootContextParams.ORIGIN, LootContextParams.TOOL),
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ATTACKING_ENTITY));
    public static final LootContextParamSet BLOCK = new LootContextParamSet(
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.BLOCK_ENTITY));

    private LootContextParamSets() {}
}
