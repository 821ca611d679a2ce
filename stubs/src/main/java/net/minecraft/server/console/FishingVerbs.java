// Stand-in host console verbs (fish, air), written for this project.
package net.minecraft.server.console;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/** fish [at ID]: cast (aimed at the nearest water, or at entity ID), wait for a bite or a hit, reel in; air. */
final class FishingVerbs {
    private static final List<ItemStack> CAUGHT = new ArrayList<>();

    private FishingVerbs() {
    }

    static void register() {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ItemFishedEvent.class, e -> e.getDrops().forEach(s -> CAUGHT.add(s.copy())));
        Console.register("fish", FishingVerbs::fish);
        Console.register("air", (c, a) -> {
            ServerPlayer p = c.player();
            c.print("air " + p.getAirSupply() + "/" + p.getMaxAirSupply() + (p.isUnderWater() ? ", under water" : p.isInWater() ? ", in water" : "")
                    + (p.isInRain() ? ", in rain" : ""));
        });
    }

    private static void fish(Console c, String[] a) {
        ServerPlayer player = c.player();
        ServerLevel level = player.serverLevel();
        InteractionHand hand = player.getMainHandItem().is(Items.FISHING_ROD) ? InteractionHand.MAIN_HAND
                : player.getOffhandItem().is(Items.FISHING_ROD) ? InteractionHand.OFF_HAND : null;
        if (hand == null) {
            c.print("no fishing rod in hand: nothing cast");
            return;
        }
        Entity target = null;
        if (a.length > 1 && a[0].equals("at")) {
            target = level.getEntity(Integer.parseInt(a[1]));
            if (target == null) {
                c.print("no entity " + a[1] + ": nothing cast");
                return;
            }
        }
        ItemStack rod = player.getItemInHand(hand);
        if (!aim(player, level, target)) c.print(target == null ? "no water in reach: casting where the player looks" : "no clear throw at " + a[1] + ": casting toward it");
        float health = target instanceof LivingEntity l ? l.getHealth() : 0;
        int messages = player.getReceivedMessages().size();
        int sounds = player.getNotifySounds().size();
        int xp = player.totalExperience;
        Map<Item, Integer> before = counts(player);
        FishingHook hook = new FishingHook(player, level, level(level, Enchantments.LUCK_OF_THE_SEA, rod), level(level, Enchantments.LURE, rod) * 100);
        if (!level.addFreshEntity(hook)) {
            c.print("the cast was cancelled");
            return;
        }
        c.print("cast hook " + hook.getId() + " (luck " + hook.luck + ", lure speed " + hook.lureSpeed + ")");
        int ticks = 0;
        int lure = 0;
        // Waits for a bite (or, aiming at an entity, a hit); a hook that came to rest elsewhere ends the wait.
        while (ticks < (target == null ? 1200 : 100) && !hook.isRemoved() && !hook.isBiting() && hook.getHookedIn() == null
                && !(hook.getDeltaMovement().lengthSqr() == 0 && (target != null || !hook.isInWater()))) {
            c.server().tickServer();
            ticks++;
            if (!hook.isRemoved()) lure = Math.max(lure, hook.timeUntilLured);
        }
        if (hook.isRemoved()) {
            c.print("the hook was lost after " + ticks + " ticks");
            return;
        }
        Entity hooked = hook.getHookedIn();
        if (hooked instanceof LivingEntity l) {
            c.print("hooked " + hooked.getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(hooked.getType()) + " after " + ticks + " ticks: health "
                    + (hooked == target ? health : l.getMaxHealth()) + " -> " + l.getHealth() + ", effects " + l.getActiveEffects().stream().map(MobEffectInstance::toString).toList());
        } else if (hooked != null) {
            c.print("hooked " + hooked.getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(hooked.getType()) + " after " + ticks + " ticks");
        } else if (hook.isBiting()) {
            c.print("bite after " + ticks + " ticks (lure time " + lure + ")");
        } else {
            c.print((target != null ? "the hook caught no entity; it " : "no bite; the hook ") + (hook.isInWater() ? "floats" : "lies") + " at " + hook.blockPosition().toShortString()
                    + " after " + ticks + " ticks");
        }
        Set<Integer> old = new HashSet<>();
        level.getAllEntities().forEach(e -> old.add(e.getId()));
        CAUGHT.clear();
        int damage = hook.retrieve(rod);
        if (damage > 0) rod.hurtAndBreak(damage, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        c.print("reeled in: caught " + CAUGHT.stream().map(FishingVerbs::name).toList() + ", rod damage +" + damage + " (" + rod.getDamageValue() + "/" + rod.getMaxDamage() + ")");
        if (hooked != null) c.print("pulled " + hooked.getId() + ": motion " + fmt(hooked.getDeltaMovement()));
        List<ItemEntity> thrown = new ArrayList<>();
        for (Entity e : level.getAllEntities()) if (e instanceof ItemEntity item && !old.contains(e.getId())) thrown.add(item);
        if (!thrown.isEmpty()) c.print("thrown from the hook: " + thrown.stream().map(i -> name(i.getItem())).toList());
        for (int i = 0; i < 40; i++) c.server().tickServer();
        Map<Item, Integer> after = counts(player);
        List<String> got = new ArrayList<>();
        before.keySet().forEach(item -> after.putIfAbsent(item, 0));
        after.forEach((item, n) -> {
            int d = n - before.getOrDefault(item, 0);
            if (d != 0) got.add((d > 0 ? "+" : "") + d + " " + BuiltInRegistries.ITEM.getKey(item));
        });
        c.print("got " + got + ", xp +" + (player.totalExperience - xp) + " points (level " + player.experienceLevel + ")");
        List<String> left = thrown.stream().filter(i -> !i.isRemoved()).map(i -> name(i.getItem()) + " at " + i.blockPosition().toShortString()).toList();
        if (!left.isEmpty()) c.print("left lying: " + left);
        for (var m : player.getReceivedMessages().subList(messages, player.getReceivedMessages().size())) c.print("message: " + m.getString());
        var played = player.getNotifySounds().subList(sounds, player.getNotifySounds().size());
        if (!played.isEmpty()) c.print("sounds: " + played.size() + " x " + played.stream().map(s -> BuiltInRegistries.SOUND_EVENT.getKey(s.sound()).toString()).distinct().toList());
    }

    /** Turns the player toward entity ID, or the nearest water surface within 8 blocks, at a pitch whose throw reaches it. */
    private static boolean aim(ServerPlayer p, Level level, Entity target) {
        Vec3 start = p.getEyePosition().add(0, -0.1, 0);
        List<Vec3> goals = new ArrayList<>();
        if (target != null) {
            goals.add(new Vec3(target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ()));
        } else {
            BlockPos base = p.blockPosition();
            for (int x = -8; x <= 8; x++) for (int y = -8; y <= 8; y++) for (int z = -8; z <= 8; z++) {
                BlockPos pos = base.offset(x, y, z);
                if (level.getBlockState(pos).is(Blocks.WATER) && !level.getBlockState(pos.above()).is(Blocks.WATER)) goals.add(Vec3.atCenterOf(pos));
            }
            goals.sort(Comparator.comparingDouble(start::distanceToSqr));
        }
        for (Vec3 goal : goals) {
            p.setYRot((float) Math.toDegrees(Math.atan2(-(goal.x - start.x), goal.z - start.z)));
            for (int pitch = 89; pitch >= -45; pitch--) {
                p.setXRot(pitch);
                if (reaches(level, start, p.getLookAngle().scale(0.6), target, BlockPos.containing(goal))) return true;
            }
        }
        if (!goals.isEmpty()) {
            Vec3 d = goals.get(0).subtract(start);
            p.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        }
        return false;
    }

    /** Follows the hook's flight (as Projectile and FishingHook move it): true if it enters the goal water block or the target. */
    private static boolean reaches(Level level, Vec3 pos, Vec3 motion, Entity target, BlockPos goal) {
        for (int t = 0; t < 100; t++) {
            if (target == null && level.getBlockState(BlockPos.containing(pos)).is(Blocks.WATER)) return BlockPos.containing(pos).equals(goal);
            int steps = Math.max(1, (int) Math.ceil(motion.length() / 0.1));
            for (int i = 1; i <= steps; i++) {
                Vec3 point = pos.add(motion.scale((double) i / steps));
                if (target != null && target.getBoundingBox().inflate(0.3).contains(point)) return true;
                BlockState state = level.getBlockState(BlockPos.containing(point));
                if (!state.isAir() && !state.is(Blocks.WATER)) return false;
            }
            pos = pos.add(motion);
            motion = motion.scale(level.getBlockState(BlockPos.containing(pos)).is(Blocks.WATER) ? 0.6 : 0.99).add(0, -0.03, 0);
        }
        return false;
    }

    private static int level(Level level, ResourceKey<Enchantment> key, ItemStack rod) {
        return EnchantmentHelper.getItemEnchantmentLevel(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), rod);
    }

    private static Map<Item, Integer> counts(ServerPlayer player) {
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (!s.isEmpty()) counts.merge(s.getItem(), s.getCount(), Integer::sum);
        }
        return counts;
    }

    private static String name(ItemStack stack) {
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    private static String fmt(Vec3 v) {
        return String.format("(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }
}
