/*
 * Game tests for the Marksman road: weapon tag contents, launch metadata stored on a projectile,
 * the one-time Bullseye claim, which projectiles may feed Bullseye, and the status effect that
 * mirrors Bullseye state on a player. Tests spawn arrows or fireworks, or make a mock survival
 * player, then call the road services directly. As in the other test classes, one combined
 * condition decides between fail and succeed.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.ARMobEffects;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.marksman.BullseyeEffectService;
import com.calrivex.ascendersroad.core.road.effect.marksman.BullseyeIndicatorService;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanProjectileMetadata;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanProjectileRules;
import com.calrivex.ascendersroad.core.road.effect.marksman.MarksmanShotService;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class MarksmanGameTests {
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void default_weapon_tag_includes_bows_crossbows_and_spears(GameTestHelper helper) {
        // Bow, crossbow and trident must be in the weapon tag, and an iron sword must not.
        if (!new ItemStack(Items.BOW).is(ARTags.MARKSMAN_WEAPONS)
                || !new ItemStack(Items.CROSSBOW).is(ARTags.MARKSMAN_WEAPONS)
                || !new ItemStack(Items.TRIDENT).is(ARTags.MARKSMAN_WEAPONS)
                || new ItemStack(Items.IRON_SWORD).is(ARTags.MARKSMAN_WEAPONS)) {
            helper.fail("Marksman default weapon tag is incorrect");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void projectile_metadata_round_trips_launch_time_values(GameTestHelper helper) {
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        // A fixed UUID keeps the expected record the same on every run, so the equality check can
        // compare it.
        UUID dischargeId = UUID.fromString("bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb");
        // Every constructor value, including the UUID and both trailing booleans, must come back
        // equal after being written to the arrow and read again.
        MarksmanProjectileMetadata expected = new MarksmanProjectileMetadata(
                new Vec3(4.0D, 5.0D, 6.0D),
                new BonusPercent(40.0D),
                new BonusPercent(50.0D),
                new Blocks(20),
                new BonusPercent(25.0D),
                dischargeId,
                true,
                true);

        expected.writeTo(arrow);
        // orElse(null) turns missing metadata into a failed equals instead of an exception.
        if (!expected.equals(MarksmanProjectileMetadata.readFrom(arrow).orElse(null))) {
            helper.fail("Marksman launch metadata did not round-trip");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void primary_projectile_can_advance_bullseye_only_once(GameTestHelper helper) {
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        // Metadata is written first so the claim below has launch data on the arrow to work with.
        new MarksmanProjectileMetadata(
                arrow.position(),
                new BonusPercent(40.0D),
                new BonusPercent(50.0D),
                new Blocks(20),
                new BonusPercent(25.0D),
                UUID.fromString("cccccccc-cccc-cccc-cccc-cccccccccccc"),
                true,
                true).writeTo(arrow);
        // The first claim must return true and the second false, so the arrow has to keep a record
        // of the earlier claim.
        if (!MarksmanProjectileMetadata.claimBullseyeAdvance(arrow)
                || MarksmanProjectileMetadata.claimBullseyeAdvance(arrow)) {
            helper.fail("primary projectile did not enforce one Bullseye advancement");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void bullseye_accepts_charged_arrows_but_excludes_fireworks(GameTestHelper helper) {
        // The arrow and the firework are spawned one block apart in the same template.
        AbstractArrow arrow = helper.spawn(EntityType.ARROW, 1, 2, 1);
        FireworkRocketEntity firework = helper.spawn(EntityType.FIREWORK_ROCKET, 2, 2, 1);
        // Arrow and firework both belong to the arrow-launcher family, but only the arrow with a
        // true first argument may be Bullseye-eligible. The same arrow with false is rejected, and
        // the firework is rejected even with true.
        if (!MarksmanProjectileRules.belongsTo(MarksmanShotService.Family.ARROW_LAUNCHER, arrow)
                || !MarksmanProjectileRules.belongsTo(MarksmanShotService.Family.ARROW_LAUNCHER, firework)
                || !MarksmanProjectileRules.isBullseyeEligible(true, arrow)
                || MarksmanProjectileRules.isBullseyeEligible(false, arrow)
                || MarksmanProjectileRules.isBullseyeEligible(true, firework)) {
            helper.fail("Bullseye projectile classification is incorrect");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void bullseye_indicator_mirrors_stacks_duration_and_no_particles(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Expiry is set relative to the current game time so that the remaining duration can be
        // checked exactly.
        long now = helper.getLevel().getGameTime();
        // The outcome carries a count of 3 and an expiry 100 ticks after now, which the indicator
        // should show as amplifier 2 and a duration of 100.
        BullseyeEffectService.Outcome outcome = new BullseyeEffectService.Outcome(
                UUID.fromString("dddddddd-dddd-dddd-dddd-dddddddddddd"),
                3,
                new BonusPercent(15.0D),
                now + 100L);

        BullseyeIndicatorService.synchronize(player, Optional.of(outcome), now);
        MobEffectInstance indicator = player.getEffect(ARMobEffects.BULLSEYE);
        // isVisible false means the effect shows no particles, while showIcon must stay true so
        // the effect is still displayed as an icon.
        if (indicator == null
                || indicator.getAmplifier() != 2
                || indicator.getDuration() != 100
                || indicator.isVisible()
                || !indicator.showIcon()) {
            helper.fail("Bullseye indicator did not mirror stacks and duration without particles");
            return;
        }

        // After clear, the player must no longer have the effect at all.
        BullseyeIndicatorService.clear(player);
        if (player.hasEffect(ARMobEffects.BULLSEYE)) {
            helper.fail("Bullseye indicator remained after cleanup");
            return;
        }
        helper.succeed();
    }
}
