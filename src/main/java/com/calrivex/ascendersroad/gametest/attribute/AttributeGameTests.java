/*
 * Game tests that apply stat progress to a mock survival player through AttributeService and read
 * the resulting attribute modifiers back. One test compares every effect StatEffects produces for
 * each stat against the live modifier's amount and operation. Other tests check that repeated
 * application keeps one modifier, and that modifiers with other ids survive. A further test checks
 * that added max health is not healed into and is clamped down when removed. The assertEffect and
 * requiredAttribute helpers share the lookup and comparison so each test only builds the progress
 * it needs.
 */
package com.calrivex.ascendersroad.gametest.attribute;

import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.attribute.StatEffects;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.attribute.StatValues;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class AttributeGameTests {
    private static final String EMPTY = "empty";
    /**
     * Modifier amounts are doubles, so they are compared within this tolerance instead of exactly.
     */
    private static final double EPSILON = 0.000000001D;

    /**
     * The same point count is given to the progress and to StatEffects.forStat, so the expected
     * and applied effects are computed from identical input.
     */
    private static final int POINTS = 40;

    /**
     * Every effect produced by {@link StatEffects} is read back from a live
     * {@link Player}, preventing a broken registry reference or changed
     * operation from hiding behind pure-function assertions.
     */
    @GameTest(template = EMPTY)
    public void every_stat_effect_uses_its_expected_attribute_and_operation(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Only the stat map matters to these checks; the four listed stats each get POINTS.
        PlayerProgress progress = PlayerProgress.EMPTY.withOverall(new OverallState(
                0L, 50, 0, 0,
                Map.of(
                        StatType.MIGHT, POINTS,
                        StatType.FORTITUDE, POINTS,
                        StatType.REFLEX, POINTS,
                        StatType.LUCK, POINTS
                )
        ));
        // StatValues.DEFAULT is passed both here and to forStat below, so any difference found
        // comes from how the modifier reached the player, not from differing tuning values.
        AttributeService.applyModifiers(player, progress, StatValues.DEFAULT);
        for (StatType stat : StatType.values()) {
            // The expected effects are rebuilt independently for each stat and looked up on the
            // player by modifier id.
            for (StatEffects.Effect effect : StatEffects.forStat(stat, POINTS, StatValues.DEFAULT)) {
                assertEffect(helper, player, effect);
            }
        }
        helper.succeed();
    }

    /**
     * Applying the same progress repeatedly keeps exactly one copy of each
     * Ascender-owned modifier instead of accumulating duplicates.
     */
    @GameTest(template = EMPTY)
    public void repeated_recalculation_never_duplicates_modifiers(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        PlayerProgress progress = PlayerProgress.EMPTY.withOverall(new OverallState(
                0L, 50, 0, 0, Map.of(StatType.MIGHT, POINTS)
        ));
        // Three applications of unchanged progress must replace the Ascender modifier each time
        // rather than add another.
        for (int i = 0; i < 3; i++) {
            AttributeService.applyModifiers(player, progress, StatValues.DEFAULT);
        }
        AttributeInstance damage = requiredAttribute(helper, player, Attributes.ATTACK_DAMAGE);
        // The mock player starts with no attack-damage modifiers, so any count above 1 means a
        // duplicate was added.
        if (damage.getModifiers().size() != 1) {
            helper.fail("expected exactly 1 modifier, found " + damage.getModifiers().size());
            return;
        }
        // After checking the count, the one remaining modifier must still carry the expected Might
        // amount and operation.
        assertEffect(helper, player,
                StatEffects.forStat(StatType.MIGHT, POINTS, StatValues.DEFAULT).get(0));
        helper.succeed();
    }

    /**
     * Other sources of the same attribute survive Ascender recalculation.
     */
    @GameTest(template = EMPTY)
    public void recalculation_preserves_foreign_modifiers(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        AttributeInstance damage = requiredAttribute(helper, player, Attributes.ATTACK_DAMAGE);
        ResourceLocation foreignId = ResourceLocation.fromNamespaceAndPath("contract_test", "foreign_damage");
        // The foreign modifier is added before recalculation, with its own id, so only a
        // recalculation that removes more than its own ids would delete it.
        damage.addPermanentModifier(new AttributeModifier(
                foreignId, 3.0D, AttributeModifier.Operation.ADD_VALUE));
        PlayerProgress progress = PlayerProgress.EMPTY.withOverall(new OverallState(
                0L, 50, 0, 0, Map.of(StatType.MIGHT, POINTS)
        ));
        AttributeService.applyModifiers(player, progress, StatValues.DEFAULT);
        if (damage.getModifier(foreignId) == null) {
            helper.fail("Ascender recalculation removed an unrelated modifier");
            return;
        }
        // Two means the foreign modifier plus exactly one Ascender Might modifier on attack
        // damage.
        if (damage.getModifiers().size() != 2) {
            helper.fail("expected Ascender and foreign modifiers, found " + damage.getModifiers().size());
            return;
        }
        helper.succeed();
    }

    /**
     * Gaining Ascender max health from Fortitude never heals the player;
     * losing the modifier clamps health down to the new maximum.
     */
    @GameTest(template = EMPTY)
    public void fortitude_health_never_heals_and_clamps_down(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        PlayerProgress withFortitude = PlayerProgress.EMPTY.withOverall(new OverallState(
                0L, 50, 0, 0, Map.of(StatType.FORTITUDE, 80)
        ));
        AttributeService.applyModifiers(player, withFortitude, StatValues.DEFAULT);
        // A mock player's base max health is 20, so 80 Fortitude points are expected to add
        // exactly 20.
        if (player.getMaxHealth() != 40.0F) {
            helper.fail("expected max health 40, got " + player.getMaxHealth());
            return;
        }
        // Health is still the starting 20 after max health doubles, showing the modifier only
        // raised the cap.
        if (player.getHealth() != 20.0F) {
            helper.fail("gaining max health must never heal; health = " + player.getHealth());
            return;
        }
        // Filling health to the raised maximum sets up the downward clamp checked below.
        player.setHealth(40.0F);
        // PlayerProgress.EMPTY has no stat points, so recalculation drops the Fortitude modifier
        // and max health returns to 20.
        AttributeService.applyModifiers(player, PlayerProgress.EMPTY, StatValues.DEFAULT);
        if (player.getMaxHealth() != 20.0F) {
            helper.fail("expected max health back to 20, got " + player.getMaxHealth());
            return;
        }
        // Health was 40 before the drop and must now read 20, no more than the new maximum.
        if (player.getHealth() != 20.0F) {
            helper.fail("health must clamp to new max, got " + player.getHealth());
            return;
        }
        helper.succeed();
    }

    /**
     * Checks presence, then amount within EPSILON, then operation, stopping at the first failure
     * so only one failure message is reported per call.
     */
    private static void assertEffect(GameTestHelper helper, Player player, StatEffects.Effect effect) {
        AttributeInstance instance = requiredAttribute(helper, player, effect.attribute());
        AttributeModifier modifier = instance.getModifier(effect.modifierId());
        if (modifier == null) {
            helper.fail("missing modifier " + effect.modifierId());
            return;
        }
        if (Math.abs(modifier.amount() - effect.amount()) > EPSILON) {
            helper.fail("expected " + effect.modifierId() + " amount " + effect.amount()
                    + ", got " + modifier.amount());
            return;
        }
        if (modifier.operation() != effect.operation()) {
            helper.fail("expected " + effect.modifierId() + " operation " + effect.operation()
                    + ", got " + modifier.operation());
        }
    }

    /**
     * Fails the test and then throws when the attribute is absent, so callers never continue with
     * a null instance.
     */
    private static AttributeInstance requiredAttribute(
            GameTestHelper helper, Player player, Holder<Attribute> attribute)
    {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            helper.fail("mock player is missing attribute " + attribute);
            throw new IllegalStateException("Missing mock-player attribute " + attribute);
        }
        return instance;
    }
}
