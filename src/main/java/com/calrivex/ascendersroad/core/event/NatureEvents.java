package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.NatureEffects;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature.NatureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Nature road: apples from natural logs, Bark Skin near natural trees, and Grove Tender on saplings. */
@EventBusSubscriber(modid = "ascenders_road")
public final class NatureEvents {
    /** As with Amphibious regeneration, a 60-tick effect renewed every 20 ticks lasts while the player stays near. */
    private static final int BARK_SKIN_CHECK_TICKS = 20;
    private static final int BARK_SKIN_DURATION_TICKS = 60;

    private NatureEvents() {}

    /**
     * Nature's Harvest. HIGH, like Volume, so a placed log is still in the ledger when checked; the
     * apples pop only once the break stands.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLogBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || !event.getState().is(ARTags.LUMBER_LOGS)
                || !(event.getLevel() instanceof ServerLevel level)) return;
        PlayerProgress progress = ARAttachments.get(player);
        ChancePercent chance = NatureEffects.appleChancePercent(progress);
        if (chance.value() <= 0 || !NaturalLogs.isNatural(level, event.getPos(), false)
                || !new ChanceRoller(player.getRandom()::nextDouble).succeeds(chance)) return;
        int apples = NatureRoad.MODULE.resolve(progress).harvest().apples();
        if (apples > 0) BreakBonusDrops.popWhenBroken(event, new ItemStack(Items.APPLE, apples));
    }

    /** Leaf-fall immunity: no fall damage when landing on a canopy block. */
    @SubscribeEvent
    public static void onFallDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getSource().is(DamageTypes.FALL)
                && NatureEffects.hasLeafFallImmunity(ARAttachments.get(player))
                && player.level().getBlockState(player.blockPosition().below()).is(ARTags.LUMBER_CANOPY_BLOCKS)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerProgress progress = ARAttachments.get(player);
        if (player.tickCount % BARK_SKIN_CHECK_TICKS == 0 && NatureEffects.barkSkinRank(progress) > 0
                && nearNaturalLog(player, NatureEffects.barkSkinRadius(progress))) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, BARK_SKIN_DURATION_TICKS,
                    NatureEffects.barkSkinAmplifier(progress), false, false, true));
        }
        // The interval is 0 without Grove Tender; the toggle is the player's own setting.
        int interval = NatureEffects.groveTenderIntervalTicks(progress);
        if (interval > 0 && player.tickCount % interval == 0 && progress.settings().groveTenderEnabled()) {
            tendSaplings(player, NatureEffects.groveTenderRange(progress), NatureEffects.bonemealBonusChancePercent(progress));
        }
    }

    private static boolean nearNaturalLog(ServerPlayer player, int radius) {
        BlockPos center = player.blockPosition();
        for (int dy = -radius; dy <= radius; dy++) for (int dx = -radius; dx <= radius; dx++)
        for (int dz = -radius; dz <= radius; dz++) {
            BlockPos pos = center.offset(dx, dy, dz);
            if (player.level().getBlockState(pos).is(ARTags.LUMBER_LOGS) && NaturalLogs.isNatural(player.level(), pos, false)) return true;
        }
        return false;
    }

    /** Each sapling in range gets one bonemeal application, and with the bonus chance one more. */
    private static void tendSaplings(ServerPlayer player, int range, ChancePercent bonus) {
        ServerLevel level = player.serverLevel();
        ChanceRoller roller = new ChanceRoller(player.getRandom()::nextDouble);
        BlockPos center = player.blockPosition();
        for (int dy = -range; dy <= range; dy++) for (int dx = -range; dx <= range; dx++)
        for (int dz = -range; dz <= range; dz++) {
            BlockPos pos = center.offset(dx, dy, dz);
            if (!level.getBlockState(pos).is(BlockTags.SAPLINGS)) continue;
            bonemeal(level, pos);
            if (roller.succeeds(bonus)) bonemeal(level, pos);
        }
    }

    /** One application as bone meal gives it: a valid target grows when its success roll passes. */
    private static void bonemeal(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof BonemealableBlock plant && plant.isValidBonemealTarget(level, pos, state)
                && plant.isBonemealSuccess(level, level.getRandom(), pos, state)) {
            plant.performBonemeal(level, level.getRandom(), pos, state);
        }
    }
}
