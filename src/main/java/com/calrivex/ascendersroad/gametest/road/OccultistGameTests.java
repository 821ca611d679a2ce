/*
 * Game tests for Occultist combat: which damage sources count as a direct attack by the player,
 * and how Contagion copies a victim's effects to nearby mobs. The first test builds damage sources
 * from a mock player, and the second places three zombies in a row and calls the spread service
 * once. Both fold their expectations into one condition before deciding between fail and succeed.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.road.effect.occultist.ContagionSpreadService;
import com.calrivex.ascendersroad.core.road.effect.occultist.OccultistCombatRules;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class OccultistGameTests {
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void directMeleeAndPlayerProjectileQualify(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Four sources are built: player melee, an arrow credited to the player, a fall, and
        // thorns. Only the first two may count as direct attacks.
        DamageSource melee = player.damageSources().playerAttack(player);
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        DamageSource ranged = player.damageSources().arrow(arrow, player);
        DamageSource environment = player.damageSources().fall();
        DamageSource thorns = player.damageSources().thorns(player);

        if (!OccultistCombatRules.isDirectAttack(melee, player)
                || !OccultistCombatRules.isDirectAttack(ranged, player)
                || OccultistCombatRules.isDirectAttack(environment, player)
                || OccultistCombatRules.isDirectAttack(thorns, player)) {
            helper.fail("Occultist direct-attack classification is incorrect");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void contagionCopiesOnlyHarmfulEffectsToNearestBoundedTargets(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The zombies are at x 1, 2 and 4, so the other two are 1 and 3 blocks from the victim.
        LivingEntity victim = helper.spawn(EntityType.ZOMBIE, 1, 2, 1);
        LivingEntity nearest = helper.spawn(EntityType.ZOMBIE, 2, 2, 1);
        LivingEntity farther = helper.spawn(EntityType.ZOMBIE, 4, 2, 1);
        // Wither is harmful and speed is beneficial, so the victim carries one effect that should
        // spread and one that should not.
        victim.addEffect(new MobEffectInstance(MobEffects.WITHER, 120, 1));
        victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 2));

        // With the rank built from 1 and Blocks(5), the test expects exactly one target, the
        // nearest zombie. The farther zombie is only 3 blocks from the victim, so it must stay
        // unaffected because of the count and not because of distance.
        int affected = new ContagionSpreadService().spread(
                player,
                victim,
                new OccultistRoad.ContagionRank(1, new Blocks(5)));

        // The copied wither must keep the victim's duration of 120 and amplifier of 1, and speed
        // must not be copied.
        MobEffectInstance spreadWither = nearest.getEffect(MobEffects.WITHER);
        if (affected != 1
                || spreadWither == null
                || spreadWither.getDuration() != 120
                || spreadWither.getAmplifier() != 1
                || nearest.hasEffect(MobEffects.MOVEMENT_SPEED)
                || farther.hasEffect(MobEffects.WITHER)) {
            helper.fail("Contagion did not preserve harmful effects and target bounds");
            return;
        }
        helper.succeed();
    }
}
