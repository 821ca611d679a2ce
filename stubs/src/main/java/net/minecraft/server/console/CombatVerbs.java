// Stand-in host console verbs (attack, hurt, shield and shoot), written for this project.
package net.minecraft.server.console;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import com.calrivex.ascendersroad.core.network.c2s.ToggleHexPayload;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.StandInServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Attack, hurt, shield and shoot; each prints the hits, deaths, effect changes and messages that followed. */
final class CombatVerbs {
    /** Damage types whose hit comes from something other than the causing entity (no projectile exists here). */
    private static final Set<ResourceKey<DamageType>> INDIRECT = Set.of(DamageTypes.ARROW, DamageTypes.TRIDENT,
            DamageTypes.MOB_PROJECTILE, DamageTypes.INDIRECT_MAGIC, DamageTypes.FIREWORKS);
    private static final List<String> EVENTS = new ArrayList<>();
    private static boolean listening;

    private CombatVerbs() {
    }

    static void register() {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, AttackEntityEvent.class, e -> {
            if (listening && e.isCanceled()) EVENTS.add("attack on " + name(e.getTarget()) + " cancelled");
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, CriticalHitEvent.class, e -> {
            if (listening && e.isCriticalHit()) EVENTS.add("critical hit x" + fmt(e.getDamageMultiplier()));
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, LivingIncomingDamageEvent.class, e -> {
            if (listening && e.isCanceled()) EVENTS.add("damage to " + name(e.getEntity()) + " cancelled (" + describe(e.getSource()) + ")");
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDamageEvent.Post.class, e -> {
            if (!listening) return;
            LivingEntity v = e.getEntity();
            StringBuilder line = new StringBuilder(name(v) + " took " + fmt(e.getNewDamage()) + " " + describe(e.getSource()));
            if (e.getBlockedDamage() > 0) line.append(", shield blocked ").append(fmt(e.getBlockedDamage()));
            for (DamageContainer.Reduction r : DamageContainer.Reduction.values()) {
                if (e.getReduction(r) > 0) line.append(", ").append(r.name().toLowerCase()).append(" -").append(fmt(e.getReduction(r)));
            }
            EVENTS.add(line.append("; health ").append(fmt(v.getHealth())).append('/').append(fmt(v.getMaxHealth())).toString());
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingDeathEvent.class, e -> {
            if (listening) EVENTS.add(name(e.getEntity()) + " killed (" + describe(e.getSource()) + ")");
        });

        Console.register("attack", (c, a) -> {
            ServerPlayer p = c.player();
            Entity target = entity(c, a[0]);
            boolean crit = a.length > 1 && a[1].equals("crit");
            Map<Integer, String> before = begin(c);
            float charge = p.getAttackStrengthScale(0.5F);
            face(p, target);
            if (crit) {
                // The player is not really falling. Vanilla's Player.attack counts a hit as
                // critical only when fallDistance is above zero, the player is off the ground, and
                // the attack charge is above 0.9. These two fields are therefore set by hand to
                // fake a fall. The charge is not forced, so a crit asked for on a half-charged
                // swing still lands as a normal hit.
                p.fallDistance = 1.0F;
                p.setOnGround(false);
            }
            try {
                c.print(p.getScoreboardName() + " attacks " + name(target) + " with " + p.getMainHandItem()
                        + " (charge " + Math.round(charge * 100) + "%" + (crit ? ", falling" : "") + ")");
                p.attack(target);
            } finally {
                p.fallDistance = 0.0F;
                p.setOnGround(true);
            }
            report(c, before);
        });
        Console.register("hurt", (c, a) -> {
            ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, CoreVerbs.id(a[1]));
            Entity by = null;
            Entity victim = c.player();
            for (int i = 2; i + 1 < a.length; i += 2) {
                if (a[i].equals("by")) by = entity(c, a[i + 1]);
                else if (a[i].equals("on")) victim = entity(c, a[i + 1]);
            }
            DamageSource source;
            if (by == null) source = c.player().damageSources().source(key);
            else if (INDIRECT.contains(key)) source = new DamageSource(c.player().damageSources().source(key).typeHolder(), null, by, by.position());
            else source = c.player().damageSources().source(key, by);
            Map<Integer, String> before = begin(c);
            boolean took = victim.hurt(source, Float.parseFloat(a[0]));
            c.print(name(victim) + (took ? " was hurt" : " was not hurt") + " by " + a[0] + " " + describe(source));
            report(c, before);
        });
        Console.register("shield", (c, a) -> {
            ServerPlayer p = c.player();
            if (a.length > 0 && a[0].equals("lower")) {
                p.releaseUsingItem();
                c.print("shield lowered");
                return;
            }
            InteractionHand hand = isShield(p.getOffhandItem().getItem()) ? InteractionHand.OFF_HAND
                    : isShield(p.getMainHandItem().getItem()) ? InteractionHand.MAIN_HAND : null;
            if (hand == null) {
                c.print("no shield in either hand");
                return;
            }
            if (a.length > 0) face(p, entity(c, a[0]));
            p.startUsingItem(hand);
            c.print(p.isUsingItem() ? "raised " + p.getUseItem() + " facing yaw " + Math.round(p.getYRot()) + "; it blocks from the 5th tick of use"
                    : "could not raise the shield (use cancelled)");
        });
        Console.register("shoot", (c, a) -> {
            ServerPlayer p = c.player();
            Entity target = entity(c, a[0]);
            String weapon = p.getMainHandItem().toString();
            int charge = a.length > 1 ? Integer.parseInt(a[1]) : p.getMainHandItem().getItem() instanceof net.minecraft.world.item.CrossbowItem ? 25 : 20;
            face(p, target);
            Map<Integer, String> before = begin(c);
            p.startUsingItem(InteractionHand.MAIN_HAND);
            if (!p.isUsingItem()) {
                c.print("could not start using " + weapon + " (use cancelled)");
                report(c, before);
                return;
            }
            for (int i = 0; i < charge && p.isUsingItem(); i++) c.server().tickServer();
            Set<Entity> old = new HashSet<>(p.level().getAllEntities());
            int used = p.getTicksUsingItem();
            p.releaseUsingItem();
            List<Projectile> shots = new ArrayList<>();
            for (Entity e : p.level().getAllEntities()) {
                if (!old.contains(e) && e instanceof Projectile pr && pr.getOwner() == p) shots.add(pr);
            }
            c.print("drew " + weapon + " for " + used + " ticks and released: "
                    + (shots.isEmpty() ? "nothing was launched" : shots.size() + " projectile(s) " + shots.stream().map(CombatVerbs::name).toList()));
            int flown = 0;
            while (flown < 100 && shots.stream().anyMatch(s -> !s.isRemoved() && !(s instanceof AbstractArrow arrow && arrow.isInGround()))) {
                c.server().tickServer();
                flown++;
            }
            if (!shots.isEmpty()) c.print("flew " + flown + " ticks, " + fmt(target.distanceTo(p)) + " blocks to " + name(target));
            report(c, before);
        });
        Console.register("hex", (c, a) -> {
            boolean on = a.length == 0 || !a[0].equals("off");
            PacketDistributor.receiveFromClient(c.player(), new ToggleHexPayload(on));
            c.print("hex toggle " + (on ? "on" : "off") + " (sent " + ToggleHexPayload.TYPE.id() + ")");
        });
        Console.register("player", (c, a) -> {
            ServerPlayer other = c.server().getPlayerList().getPlayerByName(a[0]);
            boolean joined = other == null;
            if (joined) {
                other = StandInServer.logIn(c.server(), a[0]);
                other.teleportTo(c.player().getX() + 1, c.player().getY(), c.player().getZ());
            }
            c.setPlayer(other);
            c.print("now playing as " + name(other) + (joined ? " (logged in)" : "") + " at " + other.blockPosition().toShortString());
        });
    }

    private static boolean isShield(net.minecraft.world.item.Item item) {
        return item.canPerformAction(new net.minecraft.world.item.ItemStack(item), ItemAbilities.SHIELD_BLOCK);
    }

    static Entity entity(Console c, String id) {
        Entity e = c.player().serverLevel().getEntity(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("No entity #" + id);
        return e;
    }

    /** Turns the player's eyes to the middle of the target. */
    private static void face(ServerPlayer p, Entity target) {
        Vec3 d = new Vec3(target.getX(), target.getY() + target.getBbHeight() / 2.0, target.getZ()).subtract(p.getEyePosition());
        p.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        p.setXRot((float) Math.toDegrees(-Math.atan2(d.y, d.horizontalDistance())));
    }

    /** Starts recording; returns the effects of every living entity near the player. */
    private static Map<Integer, String> begin(Console c) {
        EVENTS.clear();
        listening = true;
        c.player().getReceivedMessages().clear();
        return effects(c);
    }

    private static void report(Console c, Map<Integer, String> before) {
        listening = false;
        if (EVENTS.isEmpty()) c.print("no damage dealt");
        EVENTS.forEach(c::print);
        EVENTS.clear();
        effects(c).forEach((id, now) -> {
            if (!now.equals(before.getOrDefault(id, ""))) {
                Entity e = c.player().level().getEntity(id);
                LivingEntity l = (LivingEntity) e;
                List<String> shown = l.getActiveEffects().stream().map(CombatVerbs::effect).toList();
                c.print(name(e) + " effects now " + (shown.isEmpty() ? "none" : String.join(", ", shown)));
            }
        });
        c.player().getReceivedMessages().forEach(m -> c.print("message: " + m.getString()));
        c.print(c.player().getScoreboardName() + " health " + fmt(c.player().getHealth()) + "/" + fmt(c.player().getMaxHealth()));
    }

    private static Map<Integer, String> effects(Console c) {
        Map<Integer, String> out = new HashMap<>();
        ServerPlayer p = c.player();
        for (LivingEntity l : p.level().getEntitiesOfClass(LivingEntity.class, p.getBoundingBox().inflate(32.0))) {
            Set<String> keys = new TreeSet<>();
            for (MobEffectInstance e : l.getActiveEffects()) keys.add(BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()) + "/" + e.getAmplifier());
            out.put(l.getId(), String.join(",", keys));
        }
        return out;
    }

    private static String effect(MobEffectInstance e) {
        return BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()) + (e.getAmplifier() > 0 ? " " + (e.getAmplifier() + 1) : "")
                + " (" + (e.isInfiniteDuration() ? "infinite" : e.getDuration() + " ticks") + ")";
    }

    static String name(Entity e) {
        if (e instanceof ServerPlayer p) return p.getScoreboardName() + " #" + e.getId();
        return BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath() + " #" + e.getId();
    }

    private static String describe(DamageSource s) {
        String text = s.typeHolder().unwrapKey().map(k -> k.location().getPath()).orElse("?");
        if (s.getEntity() != null) text += " by " + name(s.getEntity());
        if (s.getDirectEntity() != null && s.getDirectEntity() != s.getEntity()) text += " via " + name(s.getDirectEntity());
        return text;
    }

    private static String fmt(float f) {
        return String.format(java.util.Locale.ROOT, "%.2f", f).replaceAll("\\.?0+$", "");
    }
}
