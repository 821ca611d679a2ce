/*
 * Maps a stat and its allocated points to a list of vanilla attribute modifier effects, each with
 * a fixed modifier id in the ascenders_road namespace. AttributeService feeds forStat's results
 * straight into attribute instances, while summary renders the same list as text, so the applied
 * values and the shown values always come from one computation. LEGACY lists the per-stat modifier
 * ids that forStat no longer produces, so callers can strip them before applying the current
 * effects.
 */
package com.calrivex.ascendersroad.core.attribute;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Pure effect mapping for the four positive-only character stats.
 */
public final class StatEffects {

    /**
     * Selects how display() formats displayValue. REDUCTION expects a positive magnitude and adds
     * the minus sign itself.
     */
    public enum Format { FLAT, PERCENT, REDUCTION }

    public record Effect(
            String label,
            Holder<Attribute> attribute,
            AttributeModifier.Operation operation,
            ResourceLocation modifierId,
            double amount,
            Format format,
            double displayValue) {

        /**
         * For example, FLAT 1.25 gives "+1.25", PERCENT 15.0 gives "+15.0%" and REDUCTION 30.0
         * gives "-30%".
         */
        public String display() {
            return switch (format) {
                case FLAT -> "%+.2f".formatted(displayValue);
                case PERCENT -> "%+.1f%%".formatted(displayValue);
                case REDUCTION -> "-%.0f%%".formatted(displayValue);
            };
        }
    }

    public record LegacyModifier(Holder<Attribute> attribute, ResourceLocation modifierId) {}

    /**
     * None of these ids match any id from forStat. AttributeService removes every one of them on
     * each recalculation, so a leftover modifier cannot stack with the current ones.
     */
    public static final List<LegacyModifier> LEGACY = List.of(
            new LegacyModifier(Attributes.ATTACK_DAMAGE, id("strength_points")),
            new LegacyModifier(Attributes.ARMOR, id("defense_points")),
            new LegacyModifier(Attributes.MOVEMENT_SPEED, id("agility_points")),
            new LegacyModifier(Attributes.MAX_HEALTH, id("vitality_points")),
            new LegacyModifier(Attributes.LUCK, id("luck_points")));

    /**
     * Upper bound on the fall damage multiplier reduction. At the default 0.001 per point it is
     * reached at 300 Fortitude points, and further points add nothing to this effect.
     */
    private static final double FALL_FLOOR_REDUCTION = 0.3;

    private StatEffects() {}

    public static List<Effect> forStat(StatType stat, int points, StatValues v) {
        // Negative points count as zero, and StatValues clamps every rate to at least 0, so no
        // effect amount can go negative except the deliberately negated fall reduction.
        int p = Math.max(0, points);
        return switch (stat) {
            // With DEFAULT values, 40 Might points give 40 * 0.125 = 5.0 attack damage and 40 *
            // 0.01 = 0.4 armor.
            case MIGHT -> List.of(
                    flat("Attack Damage", Attributes.ATTACK_DAMAGE, "might_damage", p * v.mightAttackPerPoint()),
                    flat("Armor", Attributes.ARMOR, "might_armor", p * v.mightArmorPerPoint()));

            case FORTITUDE -> List.of(
                    flat("Max Health", Attributes.MAX_HEALTH, "fortitude_health", p * v.fortitudeHealthPerPoint()),
                    fallReduction(p * v.fortitudeFallReductionPerPoint()),
                    knockback(p * v.fortitudeKnockbackPerPoint()));

            // The move speed rate is in percent. moveSpeed converts it to a fraction of base
            // speed.
            case REFLEX -> List.of(
                    flat("Attack Speed", Attributes.ATTACK_SPEED, "reflex_haste", p * v.reflexAttackSpeedPerPoint()),
                    moveSpeed(p * v.reflexMoveSpeedPercentPerPoint()));

            case LUCK -> List.of(
                    flat("Luck", Attributes.LUCK, "luck_fortune", p * v.luckPerPoint()));
        };
    }

    /**
     * Joins each effect as "display label", separated by commas. For example, 40 Might points at
     * DEFAULT give "+5.00 Attack Damage, +0.40 Armor".
     */
    public static String summary(StatType stat, int points, StatValues v) {
        StringBuilder out = new StringBuilder();
        for (Effect effect : forStat(stat, points, v)) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(effect.display()).append(' ').append(effect.label());
        }
        return out.toString();
    }

    private static Effect flat(String label, Holder<Attribute> attribute, String key, double amount) {
        return new Effect(label, attribute, AttributeModifier.Operation.ADD_VALUE, id(key), amount, Format.FLAT, amount);
    }

    private static Effect fallReduction(double rawReduction) {
        // Clamped to the range 0 to 0.3. It is applied as a negative ADD_VALUE on the fall damage
        // multiplier and displayed as a percentage, so 0.3 shows as "-30%".
        double reduction = Math.min(FALL_FLOOR_REDUCTION, Math.max(0.0, rawReduction));
        return new Effect(
                "Fall Damage",
                Attributes.FALL_DAMAGE_MULTIPLIER,
                AttributeModifier.Operation.ADD_VALUE,
                id("fortitude_fall"),
                -reduction,
                Format.REDUCTION,
                reduction * 100.0);
    }

    private static Effect knockback(double rawResist) {
        // Clamped to the range 0 to 1, the full span of knockback resistance. 0.25 is added as
        // 0.25 and displayed as "+25.0%".
        double resist = Math.min(1.0, Math.max(0.0, rawResist));
        return new Effect(
                "Knockback Resist",
                Attributes.KNOCKBACK_RESISTANCE,
                AttributeModifier.Operation.ADD_VALUE,
                id("fortitude_knockback"),
                resist,
                Format.PERCENT,
                resist * 100.0);
    }

    /**
     * ADD_MULTIPLIED_BASE takes a fraction of the base value. At the default 0.1 percent per
     * point, 50 points give 5.0 percent, an amount of 0.05, shown as "+5.0%".
     */
    private static Effect moveSpeed(double percent) {
        return new Effect(
                "Move Speed",
                Attributes.MOVEMENT_SPEED,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE,
                id("reflex_speed"),
                percent / 100.0,
                Format.PERCENT,
                percent);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ascenders_road", path);
    }
}
