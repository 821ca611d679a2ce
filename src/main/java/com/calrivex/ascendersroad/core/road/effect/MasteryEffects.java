/*
 * Applies Mastery of the Vein perks to mining: Lasting undoes tool wear, Abundance rolls a bonus
 * ore's loot, and getters expose speed and light values. Lasting works in two calls that share a
 * per-player snapshot store. recordToolDurability saves the main-hand tool's damage, and
 * applyLastingRefund, called afterwards, takes that snapshot and resets the damage to it on a
 * successful roll. consumeDurability is a separate path in which the roll service decides how much
 * of a vanilla cost to charge.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.random.WeightedSelector;
import com.calrivex.ascendersroad.core.road.effect.mastery.DurabilitySnapshotStore;
import com.calrivex.ascendersroad.core.road.effect.mastery.MasteryRollService;
import com.calrivex.ascendersroad.core.road.mechanic.mining.mastery.MasteryRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Side-effect wrapper around the pure Mastery of the Vein predicates: chance checks against
 * Minecraft's RNG, tool-damage mutation, and data-map ore weighting.
 */
public final class MasteryEffects {
  private static final MasteryRollService ROLLS = new MasteryRollService();
  /**
   * Per-player damage values written by recordToolDurability, read by applyLastingRefund, and
   * discarded by clearRecord.
   */
  private static final DurabilitySnapshotStore PRE_MINE_DAMAGE = new DurabilitySnapshotStore();

  private MasteryEffects() {}

  public static double lastingChance(PlayerProgress progress) {
    return lastingChancePercent(progress).probability();
  }

  public static double abundanceChance(PlayerProgress progress) {
    return abundanceChancePercent(progress).probability();
  }

  public static BonusPercent veteranSpeedBonus(PlayerProgress progress) {
    return MasteryRoad.MODULE.resolve(progress).veteranSpeedBonus();
  }

  public static boolean hasMinersLight(PlayerProgress progress) {
    return MasteryRoad.MODULE.resolve(progress).minersLight();
  }

  /** Clears a pending Lasting snapshot for the player. */
  public static void clearRecord(UUID playerId) {
    PRE_MINE_DAMAGE.clear(playerId);
  }

  /** Snapshots the main-hand tool's damage only when Lasting has a chance to restore it. */
  public static void recordToolDurability(ServerPlayer player) {
    // Without a positive Lasting chance no snapshot is stored, so the later refund call finds
    // nothing and returns early.
    if (lastingChance(ARAttachments.get(player)) <= 0.0d) {
      return;
    }
    var tool = player.getMainHandItem();
    if (tool.isDamageableItem()) {
      PRE_MINE_DAMAGE.record(player.getUUID(), tool.getDamageValue());
    }
  }

  public static void applyLastingRefund(ServerPlayer player) {
    OptionalInt recorded = PRE_MINE_DAMAGE.take(player.getUUID());
    // An empty result means no snapshot exists for this player, so nothing is refunded.
    if (recorded.isEmpty()) {
      return;
    }
    ChancePercent chance = lastingChancePercent(ARAttachments.get(player));
    // The chance is read again at refund time, and a zero chance leaves the new wear in place.
    if (chance.value() <= 0.0d) {
      return;
    }
    int before = recorded.getAsInt();
    var tool = player.getMainHandItem();
    // Refunds only when the tool gained damage since the snapshot. The roll is evaluated last, so
    // no random value is drawn when the tool is unchanged or not damageable.
    if (tool.isDamageableItem()
        && tool.getDamageValue() > before
        && ROLLS.activates(
            chance, new ChanceRoller(() -> player.getRandom().nextFloat()))) {
      // Restores the recorded value: a snapshot of 40 with current damage 41 is set back to 40.
      tool.setDamageValue(before);
    }
  }

  /**
   * Rolls once for the block and returns the loot of one weighted ore, or an empty list when
   * the roll fails or no ore qualifies.
   */
  public static List<ItemStack> rollAbundanceDrops(
      ServerPlayer player,
      ServerLevel level,
      BlockPos pos,
      BlockState minedState,
      ItemStack tool) {
    ChancePercent chance = abundanceChancePercent(ARAttachments.get(player));
    if (!ROLLS.activates(chance, new ChanceRoller(() -> player.getRandom().nextFloat()))) {
      return List.of();
    }
    // The candidate pool is every block in the common ores tag, and if that tag is absent from the
    // registry there is nothing to grant.
    Optional<HolderSet.Named<Block>> allOres = BuiltInRegistries.BLOCK.getTag(Tags.Blocks.ORES);
    if (allOres.isEmpty()) {
      return List.of();
    }
    // Netherite scrap ore is eligible only when the mined block is itself a deepslate or
    // netherrack ore.
    boolean deepOrNether =
        minedState.is(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)
            || minedState.is(Tags.Blocks.ORES_IN_GROUND_NETHERRACK);
    List<WeightedSelector.WeightedValue<Holder<Block>>> weighted = new ArrayList<>();
    for (Holder<Block> ore : allOres.get()) {
      if (ore.is(Tags.Blocks.ORES_NETHERITE_SCRAP) && !deepOrNether) {
        continue;
      }
      Double configured = ore.getData(ARDataMaps.ORE_ABUNDANCE_WEIGHT);
      // Ores without a configured data-map weight default to 12, and a NaN, infinite, zero or
      // negative weight drops the ore from the pool.
      double weight = configured != null ? configured : 12.0d;
      if (Double.isFinite(weight) && weight > 0.0d) {
        weighted.add(new WeightedSelector.WeightedValue<>(ore, weight));
      }
    }
    if (weighted.isEmpty()) {
      return List.of();
    }
    Holder<Block> granted =
        WeightedSelector.select(weighted, new ChanceRoller(player.getRandom()::nextDouble))
            .orElseThrow();
    // Netherite scrap drops are rolled without Fortune.
    ItemStack grantTool =
        granted.is(Tags.Blocks.ORES_NETHERITE_SCRAP) ? withoutFortune(level, tool) : tool;
    // Drops are computed for the chosen ore's default state at the mined position, with no block
    // entity, using the player and the tool picked above.
    return Block.getDrops(granted.value().defaultBlockState(), level, pos, null, player, grantTool);
  }

  private static ItemStack withoutFortune(ServerLevel level, ItemStack tool) {
    Holder<Enchantment> fortune =
        level
            .registryAccess()
            .lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(Enchantments.FORTUNE);
    // A tool without Fortune is returned as is, so no copy is made.
    if (EnchantmentHelper.getItemEnchantmentLevel(fortune, tool) <= 0) {
      return tool;
    }
    // Works on a copy so the player's real tool keeps its Fortune, and sets Fortune to level 0
    // only on that copy.
    ItemStack copy = tool.copy();
    EnchantmentHelper.updateEnchantments(copy, mutable -> mutable.set(fortune, 0));
    return copy;
  }

  public static void consumeDurability(ServerPlayer player, ItemStack tool, int vanillaCost) {
    // The charged cost comes from the roll service, which is given the vanilla cost, the Lasting
    // chance and a roller over the player's RNG.
    int cost =
        ROLLS.durabilityCost(
            vanillaCost,
            lastingChancePercent(ARAttachments.get(player)),
            new ChanceRoller(() -> player.getRandom().nextFloat()));
    // A cost of 0 or less skips hurtAndBreak entirely; if the tool breaks, the callback reports it
    // as a main-hand break.
    if (cost > 0) {
      tool.hurtAndBreak(
          cost,
          player.serverLevel(),
          player,
          item -> player.onEquippedItemBroken(item, EquipmentSlot.MAINHAND));
    }
  }

  public static int minersLightDurabilityCost(PlayerProgress progress) {
    return MasteryRoad.MODULE.resolve(progress).minersLightDurabilityCost();
  }

  private static ChancePercent lastingChancePercent(PlayerProgress progress) {
    return MasteryRoad.MODULE.resolve(progress).lastingChance();
  }

  private static ChancePercent abundanceChancePercent(PlayerProgress progress) {
    return MasteryRoad.MODULE.resolve(progress).abundanceChance();
  }
}
