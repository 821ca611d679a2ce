/*
 * Runs Berserker rules against vanilla items, damage sources and a mock player. Each test builds
 * its own state and calls one service directly: the weapon tag, the melee check, the Momentum and
 * Last Stand indicator effects, and the Last Stand attack-speed modifier. It then reads the result
 * back from the player's effects or attributes. Indicator tests call synchronize twice, first to
 * create the effect and then to check that it is removed once the driving state ends.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.ARMobEffects;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.berserker.BerserkerEquipment;
import com.calrivex.ascendersroad.core.road.effect.berserker.LastStandAttributeService;
import com.calrivex.ascendersroad.core.road.effect.berserker.LastStandIndicatorService;
import com.calrivex.ascendersroad.core.road.effect.berserker.MomentumEffectService;
import com.calrivex.ascendersroad.core.road.effect.berserker.MomentumIndicatorService;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.Optional;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Dispatched vanilla-runtime checks for Berserker classification and rendering services. */
@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class BerserkerGameTests {

    /**
     * Structure template name used by every test here; prefixing is turned off, so the name is
     * used as written and not joined to the class name.
     */
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void default_weapon_tag_contains_the_intended_vanilla_families(GameTestHelper helper) {
        // Four tagged weapon families must match and the bow must not, so a tag that matched
        // everything would still fail.
        if (new ItemStack(Items.IRON_SWORD).is(ARTags.BERSERKER_WEAPONS)
                && new ItemStack(Items.IRON_AXE).is(ARTags.BERSERKER_WEAPONS)
                && new ItemStack(Items.TRIDENT).is(ARTags.BERSERKER_WEAPONS)
                && new ItemStack(Items.MACE).is(ARTags.BERSERKER_WEAPONS)
                && !new ItemStack(Items.BOW).is(ARTags.BERSERKER_WEAPONS)) {
            helper.succeed();
        } else {
            helper.fail("Berserker weapon tag does not match swords, axes, spears, and maces");
        }
    }

    @GameTest(template = EMPTY)
    public void only_direct_tagged_melee_attacks_qualify(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // The melee source comes from the player's own attack, while the arrow source has the
        // arrow as its direct entity. That split lets the check tell direct hits from projectile
        // credit.
        DamageSource melee = player.damageSources().playerAttack(player);
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        DamageSource ranged = player.damageSources().arrow(arrow, player);
        if (BerserkerEquipment.isQualifyingMelee(melee, player)
                && !BerserkerEquipment.isQualifyingMelee(ranged, player)) {
            // The same melee source is reused after the swap. This shows the check reads the item
            // held at call time, not anything stored in the damage source.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
            if (BerserkerEquipment.isQualifyingMelee(melee, player)) {
                helper.fail("untagged melee weapon qualified for Berserker");
            } else {
                helper.succeed();
            }
        } else {
            helper.fail("Berserker must accept direct melee and reject projectile credit");
        }
    }

    @GameTest(template = EMPTY)
    public void momentum_indicator_uses_stacks_duration_and_no_particles(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        long now = helper.getLevel().getGameTime();
        // Three stacks with an expiry 140 ticks after the current game time. The indicator should
        // show amplifier 2 (stacks minus one, since amplifiers start at zero) and duration 140
        // (expiry minus now).
        MomentumEffectService.Outcome outcome =
                new MomentumEffectService.Outcome(3, new BonusPercent(30.0), now + 140L);
        MomentumIndicatorService.synchronize(player, Optional.of(outcome), now);
        MobEffectInstance indicator = player.getEffect(ARMobEffects.MOMENTUM);
        // isVisible false means no particles, while showIcon must stay true so the HUD icon still
        // shows. The null check comes first so the later calls cannot dereference a missing
        // effect.
        if (indicator == null
                || indicator.getAmplifier() != 2
                || indicator.getDuration() != 140
                || indicator.isVisible()
                || !indicator.showIcon()) {
            helper.fail("Momentum indicator did not mirror stacks and duration without particles");
            return;
        }
        // An empty outcome at one tick past the old expiry stands for state that has ended, and
        // the indicator must be removed rather than left to run out.
        MomentumIndicatorService.synchronize(player, Optional.empty(), now + 141L);
        if (player.hasEffect(ARMobEffects.MOMENTUM)) {
            helper.fail("Momentum indicator remained after authoritative state ended");
        } else {
            helper.succeed();
        }
    }

    @GameTest(template = EMPTY)
    public void last_stand_modifier_is_idempotent_and_preserves_foreign_modifiers(
            GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AttributeInstance attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed == null) {
            helper.fail("mock player has no attack-speed attribute");
            return;
        }
        ResourceLocation foreignId = AscendersRoad.id("test_foreign_attack_speed");
        // The foreign modifier uses the same operation as Last Stand but a different id, so the
        // cleanup check below shows that removal is keyed on MODIFIER_ID alone.
        attackSpeed.addTransientModifier(new AttributeModifier(
                foreignId, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        LastStandAttributeService.apply(player, new BonusPercent(15.0));
        // Applying twice with the same bonus must leave one modifier under MODIFIER_ID; lookup by
        // id returns it even after the second call.
        LastStandAttributeService.apply(player, new BonusPercent(15.0));
        AttributeModifier own = attackSpeed.getModifier(LastStandAttributeService.MODIFIER_ID);
        // A 15 percent bonus must become amount 0.15 with ADD_MULTIPLIED_TOTAL, and the foreign
        // 0.25 modifier must still be present.
        if (own == null
                || Double.compare(own.amount(), 0.15) != 0
                || own.operation() != AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                || attackSpeed.getModifier(foreignId) == null) {
            helper.fail("Last Stand modifier was missing, duplicated, or replaced foreign state");
            return;
        }
        // A zero bonus acts as removal: the Last Stand modifier goes and the foreign one stays.
        LastStandAttributeService.apply(player, BonusPercent.ZERO);
        if (attackSpeed.getModifier(LastStandAttributeService.MODIFIER_ID) != null
                || attackSpeed.getModifier(foreignId) == null) {
            helper.fail("Last Stand cleanup removed the wrong modifier");
        } else {
            helper.succeed();
        }
    }

    @GameTest(template = EMPTY)
    public void last_stand_indicator_tracks_active_state_without_particles(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        LastStandIndicatorService.synchronize(player, true);
        MobEffectInstance indicator = player.getEffect(ARMobEffects.LAST_STAND);
        // An active Last Stand shows as amplifier 0 with infinite duration, no particles and a
        // visible icon.
        if (indicator == null
                || indicator.getAmplifier() != 0
                || !indicator.isInfiniteDuration()
                || indicator.isVisible()
                || !indicator.showIcon()) {
            helper.fail("Last Stand indicator was not a particle-free HUD effect");
            return;
        }
        // Passing false must remove the effect at once.
        LastStandIndicatorService.synchronize(player, false);
        if (player.hasEffect(ARMobEffects.LAST_STAND)) {
            helper.fail("Last Stand indicator remained after activation ended");
        } else {
            helper.succeed();
        }
    }
}
