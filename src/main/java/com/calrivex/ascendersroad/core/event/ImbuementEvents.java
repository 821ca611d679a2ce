/*
 * Applies enchantment-driven combat and gathering effects for server players. The math comes from
 * ImbuementEffects using each player's PlayerProgress from ARAttachments. The crit and damage
 * hooks read live gear on every event. The tick hook refreshes a transient toughness modifier and
 * the resonance indicator on a 10-tick cadence, and the XP hook may spawn orbs after an activity
 * award. Resonance is recomputed from worn armor on each use, never stored, so the damage hook and
 * the indicator can briefly disagree until the next refresh.
 */
package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.api.event.DisciplineXpAwardedEvent;
import com.calrivex.ascendersroad.api.xp.XpGrantCategory;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.effect.ImbuementEffects;
import com.calrivex.ascendersroad.core.road.effect.enchanting.EnchantCount;
import com.calrivex.ascendersroad.core.road.effect.enchanting.ResonanceIndicatorService;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement.ImbuementRoad;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Imbuement subscribers: weapon crit chance, armor toughness refresh, resonance
 * damage bonus and activity-triggered prospector orbs. Effect math lives in
 * ImbuementEffects. */
@EventBusSubscriber(modid = "ascenders_road")
public final class ImbuementEvents {
    private ImbuementEvents() {}

    /**
     * A fixed id lets applyToughness find, compare and replace its own modifier on each refresh
     * instead of stacking new ones.
     */
    private static final ResourceLocation BULWARK_TOUGHNESS_ID =
            AscendersRoad.id("imbuement_bulwark_toughness");
    /**
     * The refresh runs when tickCount is a multiple of 10, so an armor change can take up to 9
     * ticks to show in toughness and the indicator.
     */
    private static final int BULWARK_CHECK_TICKS = 10;
    /**
     * This is a floor, not a replacement: a multiplier of 1.0 becomes 1.5, while one already set
     * to 2.0 stays 2.0.
     */
    private static final float CRIT_MULTIPLIER = 1.5F;

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        // Hits that are already critical are left alone, so the roll can only upgrade a
        // non-critical hit.
        if (event.isCriticalHit() || !(event.getEntity() instanceof ServerPlayer player)) return;
        int weaponEnchants = EnchantCount.count(player.getMainHandItem());
        if (weaponEnchants <= 0) return;
        // The chance grows from progress and the main-hand enchantment count; the roll draws from
        // the player's own random source.
        if (new ChanceRoller(() -> player.getRandom().nextDouble())
                .succeeds(ImbuementEffects.critChance(ARAttachments.get(player), weaponEnchants))) {
            event.setCriticalHit(true);
            if (event.getDamageMultiplier() < CRIT_MULTIPLIER) {
                event.setDamageMultiplier(CRIT_MULTIPLIER);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % BULWARK_CHECK_TICKS != 0) return;
        PlayerProgress progress = ARAttachments.get(player);
        // The counts are passed in head, chest, legs, feet order.
        int[] armorEnchants = new int[] {
                EnchantCount.count(player.getItemBySlot(EquipmentSlot.HEAD)),
                EnchantCount.count(player.getItemBySlot(EquipmentSlot.CHEST)),
                EnchantCount.count(player.getItemBySlot(EquipmentSlot.LEGS)),
                EnchantCount.count(player.getItemBySlot(EquipmentSlot.FEET)) };
        // Armor toughness is delivered as a transient attribute modifier.
        applyToughness(player, ImbuementEffects.armorToughness(progress, armorEnchants));
        // The resonance damage bonus itself is applied in onResonanceDamage; here only the indicator is synced.
        ResonanceIndicatorService.synchronize(
                player, ImbuementEffects.resonanceActive(progress, allArmorEnchanted(player)));
    }

    /**
     * Only awarded ACTIVITY grants qualify, and those for the Enchanting discipline are excluded.
     * The roll uses the enchantment count of the main-hand item at the time of the award.
     */
    @SubscribeEvent
    public static void onActivityXp(DisciplineXpAwardedEvent event) {
        if (event.result().category() != XpGrantCategory.ACTIVITY
                || !event.result().awarded()) return;
        if (event.result().disciplineId().equals(DisciplineType.ENCHANTING.id())) return;
        ServerPlayer player = event.player();
        int toolEnchants = EnchantCount.count(player.getMainHandItem());
        if (toolEnchants <= 0) return;
        if (new ChanceRoller(() -> player.getRandom().nextDouble())
                .succeeds(ImbuementEffects.prospectorChance(ARAttachments.get(player), toolEnchants))) {
            // The orb count is a fixed module value, not derived from the roll or the enchantment
            // count.
            int orbs = ImbuementRoad.MODULE.prospectorOrbs();
            dropOrbs(player, event.position(), orbs);
        }
    }

    /** Resonance bonus on the hit: scales damage dealt by a resonant player attacker
     * and damage taken by a resonant player victim. */
    @SubscribeEvent
    public static void onResonanceDamage(LivingIncomingDamageEvent event) {
        // Zero or negative amounts are skipped, so no multiplier is applied to nothing.
        if (event.getAmount() <= 0) return;
        // The attacker's factor is applied first. The victim's factor then scales the
        // already-adjusted amount, so when both are resonant players the two factors compound.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && ImbuementEffects.resonanceActive(ARAttachments.get(attacker), allArmorEnchanted(attacker))) {
            event.setAmount((float) ImbuementEffects
                    .resonanceDamageDealt(ARAttachments.get(attacker)).applyTo(event.getAmount()));
        }
        if (event.getEntity() instanceof ServerPlayer victim
                && ImbuementEffects.resonanceActive(ARAttachments.get(victim), allArmorEnchanted(victim))) {
            event.setAmount((float) ImbuementEffects
                    .resonanceDamageTaken(ARAttachments.get(victim)).applyTo(event.getAmount()));
        }
    }

    /**
     * All four armor slots must pass isEnchanted; a single failing slot turns resonance off.
     */
    private static boolean allArmorEnchanted(ServerPlayer player) {
        return EnchantCount.isEnchanted(player.getItemBySlot(EquipmentSlot.HEAD))
                && EnchantCount.isEnchanted(player.getItemBySlot(EquipmentSlot.CHEST))
                && EnchantCount.isEnchanted(player.getItemBySlot(EquipmentSlot.LEGS))
                && EnchantCount.isEnchanted(player.getItemBySlot(EquipmentSlot.FEET));
    }

    private static void dropOrbs(ServerPlayer player, Vec3 pos, int orbs) {
        ServerLevel level = player.serverLevel();
        for (int i = 0; i < orbs; i++) {
            // Each orb is worth 1 experience and spawns half a block above the event position, so
            // 3 orbs give 3 experience in total.
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y + 0.5, pos.z, 1));
        }
    }

    /**
     * Keeps at most one modifier under BULWARK_TOUGHNESS_ID on the player's armor toughness.
     */
    private static void applyToughness(ServerPlayer player, double desired) {
        AttributeInstance instance = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (instance == null) return;
        AttributeModifier current = instance.getModifier(BULWARK_TOUGHNESS_ID);
        // A zero or negative value removes the modifier instead of adding a non-positive one.
        if (desired <= 0) {
            if (current != null) instance.removeModifier(BULWARK_TOUGHNESS_ID);
            return;
        }
        // An unchanged value returns early, so the periodic refresh does not remove and re-add an
        // identical modifier.
        if (current != null && Double.compare(current.amount(), desired) == 0) return;
        // The old modifier is removed first because adding a second modifier with the same id to
        // an attribute instance fails. Transient modifiers are not saved with the player, so the
        // tick hook rebuilds this one after a load.
        instance.removeModifier(BULWARK_TOUGHNESS_ID);
        instance.addTransientModifier(new AttributeModifier(
                BULWARK_TOUGHNESS_ID, desired, AttributeModifier.Operation.ADD_VALUE));
    }
}
