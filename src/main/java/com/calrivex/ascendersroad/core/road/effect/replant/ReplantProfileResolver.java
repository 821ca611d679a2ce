/*
 * Looks up the replant profile attached to a harvested block and resolves its seed item and
 * replacement block from the registries. It then applies the profile's property strings to the
 * replacement's default state. Each step can fail, and any failure returns an empty result instead
 * of partly filled data.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

import com.calrivex.ascendersroad.core.ARDataMaps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Converts a block's replant data-map profile into its concrete seed and replacement state.
 * A missing profile, unknown item or block, or invalid property yields no result.
 */
public final class ReplantProfileResolver {
  private ReplantProfileResolver() {
  }

  public record ResolvedProfile(Item seed, BlockState replacement) {
  }

  public static Optional<ResolvedProfile> resolve(BlockState harvested) {
    // getData returns null when the block has no replant profile attached.
    var profile = BuiltInRegistries.BLOCK.wrapAsHolder(harvested.getBlock())
        .getData(ARDataMaps.REPLANT_PROFILE);
    if (profile == null) {
      return Optional.empty();
    }
    // getOptional returns empty for an id that isn't registered, so unknown ids become null here
    // and stop the lookup.
    Item seed = BuiltInRegistries.ITEM.getOptional(profile.seedItem()).orElse(null);
    Block replacementBlock = BuiltInRegistries.BLOCK.getOptional(profile.replacementBlock()).orElse(null);
    if (seed == null || replacementBlock == null) {
      return Optional.empty();
    }
    return applyProperties(replacementBlock.defaultBlockState(), profile.replacementProperties())
        .map(state -> new ResolvedProfile(seed, state));
  }

  private static Optional<BlockState> applyProperties(BlockState initial, Map<String, String> properties) {
    BlockState state = initial;
    // Applies the entries in the map's iteration order, each one to the state produced by the
    // previous entry.
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      var property = state.getBlock().getStateDefinition().getProperty(entry.getKey());
      // A property name that the replacement block does not define fails the whole profile.
      if (property == null) {
        return Optional.empty();
      }
      Optional<BlockState> changed = applyProperty(state, property, entry.getValue());
      if (changed.isEmpty()) {
        return Optional.empty();
      }
      state = changed.get();
    }
    return Optional.of(state);
  }

  /**
   * The type parameter ties the parsed value to the same Property type, so setValue accepts it. A
   * value string the property cannot parse gives an empty result.
   */
  private static <T extends Comparable<T>> Optional<BlockState> applyProperty(BlockState state,
                                                                              Property<T> property,
                                                                              String value) {
    return property.getValue(value).map(parsed -> state.setValue(property, parsed));
  }
}
