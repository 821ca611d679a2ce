/*
 * Checks Guardian combat rules with vanilla damage sources: which attacks count for Warden's Edge,
 * which sources bypass Fortitude, and whether a stunned mob can still deal damage. The first two
 * tests call the static rules directly. The stun test applies StunService to a zombie and then
 * measures a second zombie's health after a hit credited to the stunned one.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.ARMobEffects;
import com.calrivex.ascendersroad.core.road.effect.guardian.GuardianCombatRules;
import com.calrivex.ascendersroad.core.road.effect.guardian.StunService;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Dispatched vanilla-runtime checks for Guardian combat classification and damage shaping. */
@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class GuardianGameTests {

    /**
     * Template name used unprefixed, since template prefixing is turned off.
     */
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void taggedMeleeAndPlayerProjectileQualify(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        DamageSource melee = player.damageSources().playerAttack(player);
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        // The owner is set so the arrow counts as the player's projectile, which this
        // classification accepts.
        arrow.setOwner(player);
        DamageSource ranged = player.damageSources().arrow(arrow, player);
        // Thorns is credited to the player but is not a weapon attack, so it must be rejected.
        DamageSource thorns = player.damageSources().thorns(player);
        if (GuardianCombatRules.isWardensEdgeAttack(melee, player)
                && GuardianCombatRules.isWardensEdgeAttack(ranged, player)
                && !GuardianCombatRules.isWardensEdgeAttack(thorns, player)) {
            helper.succeed();
        } else {
            helper.fail("Guardian weapon attack classification is incorrect");
        }
    }

    @GameTest(template = EMPTY)
    public void fortitudePreservesAbsoluteDamageSources(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Ordinary fall damage must stay subject to Fortitude, while generic kill damage must
        // bypass it.
        if (GuardianCombatRules.bypassesFortitude(player.damageSources().fall())
                || !GuardianCombatRules.bypassesFortitude(player.damageSources().genericKill())) {
            helper.fail("Guardian absolute damage classification is incorrect");
        } else {
            helper.succeed();
        }
    }

    @GameTest(template = EMPTY)
    public void stunnedAttackersCannotDealDamage(GameTestHelper helper) {
        Player source = helper.makeMockPlayer(GameType.SURVIVAL);
        LivingEntity attacker = helper.spawn(EntityType.ZOMBIE, 1, 2, 1);
        LivingEntity victim = helper.spawn(EntityType.ZOMBIE, 2, 2, 1);
        float before = victim.getHealth();
        // Half a second at 20 ticks per second gives the 10-tick duration checked below. The mock
        // player is passed as the source of the stun.
        boolean applied = new StunService().apply(attacker, new Seconds(0.5), source);
        // The victim is hurt directly with a mob-attack source from the stunned zombie, so the
        // suppression has to happen where damage is handled, not in the attacker's AI.
        victim.hurt(attacker.damageSources().mobAttack(attacker), 5.0F);
        if (!applied
                || !attacker.hasEffect(ARMobEffects.STUNNED)
                || attacker.getEffect(ARMobEffects.STUNNED).getDuration() != 10
                || victim.getHealth() != before) {
            helper.fail("Stunned effect did not suppress outgoing damage");
        } else {
            helper.succeed();
        }
    }
}
