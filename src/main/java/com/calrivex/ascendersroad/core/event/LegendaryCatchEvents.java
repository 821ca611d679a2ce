/*
 * Adds extra fishing-treasure loot to a server player's catch. First it checks that some caught
 * stack counts as treasure in TreasureCatalog. Then FishingTreasureEffects rolls how many extra
 * draws to make, and a sound plays once. Each draw rolls the vanilla fishing treasure table with
 * fishing loot parameters built from the hook, rod and player. Every resulting stack is flung from
 * the hook through FishingDrops, and the original drops are left in the event untouched.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.road.effect.FishingTreasureEffects;
import com.calrivex.ascendersroad.core.road.effect.fishing.FishingDrops;
import com.calrivex.ascendersroad.core.road.effect.fishing.TreasureCatalog;
import com.calrivex.ascendersroad.core.road.effect.fortune.FortuneProcSounds;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/** Legendary catch seam: when a catch contains treasure, a successful roll draws extra
 * rolls of the fishing TREASURE table, flung toward the player like the hook drops. */
@EventBusSubscriber(modid = "ascenders_road")
public final class LegendaryCatchEvents {
    private LegendaryCatchEvents() {}

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();
        // Only a catch that already holds a treasure stack can trigger the extra rolls.
        List<ItemStack> drops = event.getDrops();
        boolean treasureCatch = drops.stream().anyMatch(stack ->
                TreasureCatalog.isTreasure(level, stack.getItem()));
        if (!treasureCatch) return;

        // A result of 0 or less ends here. A result of 2 rolls the treasure table twice, and each
        // roll may yield several stacks.
        int extra = FishingTreasureEffects.rollLegendaryTreasures(player);
        if (extra <= 0) return;

        // Feedback on the proc, not per-extra-treasure.
        FortuneProcSounds.play(player, 0, true);

        FishingHook hook = event.getHookEntity();
        LootParams params = fishingParams(level, hook, player);
        // The table is looked up from the reloadable registries on each catch, so a data reload
        // changes what later catches draw.
        LootTable treasureTable = level.getServer().reloadableRegistries()
                .getLootTable(BuiltInLootTables.FISHING_TREASURE);
        for (int i = 0; i < extra; i++) {
            for (ItemStack stack : treasureTable.getRandomItems(params)) {
                FishingDrops.flingToward(hook, player, stack);
            }
        }
    }

    /**
     * Builds a FISHING loot context: origin and this-entity are the hook, the attacking entity is
     * the player, and luck is the hook's luck plus the player's luck.
     */
    private static LootParams fishingParams(ServerLevel level, FishingHook hook, ServerPlayer player) {
        // An empty main hand is replaced by a plain fishing rod, so TOOL is never an empty stack;
        // a rod held only in the off hand is not used.
        ItemStack rod = player.getMainHandItem().isEmpty()
                ? new ItemStack(Items.FISHING_ROD) : player.getMainHandItem();
        return new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, hook.position())
                .withParameter(LootContextParams.TOOL, rod)
                .withParameter(LootContextParams.THIS_ENTITY, hook)
                .withParameter(LootContextParams.ATTACKING_ENTITY, player)
                .withLuck(hook.luck + player.getLuck())
                .create(LootContextParamSets.FISHING);
    }
}
