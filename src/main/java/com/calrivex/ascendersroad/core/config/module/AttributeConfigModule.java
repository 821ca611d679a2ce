/*
 * Declares the attributes TOML schema and turns its saved values into attribute settings on a
 * config snapshot. The private constructor builds every entry once, seeding defaults from
 * AttributeSettings.DEFAULT, and keeps the entry handles as fields. readInto later reads those
 * same handles, rebuilds StatValues plus the ranged, magic and cap values that sit beside it, and
 * returns whatever current.withAttributes gives back. INSTANCE is the only way to reach the
 * module, since the constructor is private.
 */
package com.calrivex.ascendersroad.core.config.module;

import com.calrivex.ascendersroad.core.attribute.StatValues;
import com.calrivex.ascendersroad.core.config.ActiveConfigSnapshot;
import com.calrivex.ascendersroad.core.config.ConfigModule;
import com.calrivex.ascendersroad.core.config.ConfigValues;
import com.calrivex.ascendersroad.core.config.model.AttributeSettings;

import net.neoforged.neoforge.common.ModConfigSpec;

/** TOML ownership for the three-pillar attribute point rates and cap. */
public final class AttributeConfigModule implements ConfigModule {
    /**
     * Built during class initialisation, so the whole spec exists before any caller can ask for
     * fileName or spec.
     */
    public static final AttributeConfigModule INSTANCE = new AttributeConfigModule();

    private final ModConfigSpec.ConfigValue<Number> mightAttack;
    private final ModConfigSpec.ConfigValue<Number> mightRanged;
    private final ModConfigSpec.ConfigValue<Number> mightMagic;
    private final ModConfigSpec.ConfigValue<Number> mightArmor;
    private final ModConfigSpec.ConfigValue<Number> fortitudeHealth;
    private final ModConfigSpec.ConfigValue<Number> fortitudeFall;
    private final ModConfigSpec.ConfigValue<Number> fortitudeKnockback;
    private final ModConfigSpec.ConfigValue<Number> reflexAttackSpeed;
    private final ModConfigSpec.ConfigValue<Number> reflexMoveSpeed;
    private final ModConfigSpec.ConfigValue<Number> luck;
    private final ModConfigSpec.ConfigValue<Number> cap;
    private final ModConfigSpec spec;

    private AttributeConfigModule() {
        AttributeSettings defaults = AttributeSettings.DEFAULT;
        // Most per-point defaults come from the StatValues record, but ranged and magic damage are
        // read straight off AttributeSettings because they are stored beside StatValues rather
        // than inside it.
        var d = defaults.statValues();
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Every entry up to the pop lands in the per_point table. value() builds its label path
        // with the matching attributes.per_point prefix, so a key renamed here must also be
        // renamed in readInto.
        b.comment("Benefit granted by one allocated attribute point.").push("per_point");
        this.mightAttack = ConfigValues.number(b, "might_attack_damage",
                d.mightAttackPerPoint(), "damage (melee)", 0, 100);
        this.mightRanged = ConfigValues.number(b, "might_ranged_damage",
                defaults.rangedDamagePerPoint(), "damage", 0, 100);
        this.mightMagic = ConfigValues.number(b, "might_magic_damage",
                defaults.magicDamagePerPoint(), "damage", 0, 100);
        this.mightArmor = ConfigValues.number(b, "might_armor",
                d.mightArmorPerPoint(), "armor", 0, 100);
        this.fortitudeHealth = ConfigValues.number(b, "fortitude_health",
                d.fortitudeHealthPerPoint(), "health points", 0, 100);
        this.fortitudeFall = ConfigValues.number(b, "fortitude_fall_reduction",
                d.fortitudeFallReductionPerPoint(), "fall-damage reduction (floor 0.7)", 0, 100);
        this.fortitudeKnockback = ConfigValues.number(b, "fortitude_knockback_resist",
                d.fortitudeKnockbackPerPoint(), "knockback resist (cap 1.0)", 0, 100);
        this.reflexAttackSpeed = ConfigValues.number(b, "reflex_attack_speed",
                d.reflexAttackSpeedPerPoint(), "attacks/sec", 0, 100);
        this.reflexMoveSpeed = ConfigValues.number(b, "reflex_move_speed_percent",
                d.reflexMoveSpeedPercentPerPoint(), "percent of base speed", 0, 100);
        this.luck = ConfigValues.number(b, "luck",
                d.luckPerPoint(), "Luck", 0, 100);
        b.pop();
        // Defined after the pop, so the cap sits at the file's top level. That is why readInto
        // labels it attributes.per_stat_hard_cap without the per_point segment.
        this.cap = ConfigValues.number(b, "per_stat_hard_cap", defaults.perStatCap(),
                "points; 0 is uncapped", 0, 1_000_000);
        this.spec = b.build();
    }

    @Override public String fileName() { return "ascenders_road/attributes.toml"; }
    @Override public ModConfigSpec spec() { return spec; }

    @Override
    public ActiveConfigSnapshot readInto(ActiveConfigSnapshot current) {
        // StatValues takes its eight numbers by position, so this argument order must follow the
        // record's components. Swapping two lines would still compile and would move one stat's
        // rate into another.
        var values = new StatValues(
                value(mightAttack, "might_attack_damage"),
                value(mightArmor, "might_armor"),
                value(fortitudeHealth, "fortitude_health"),
                value(fortitudeFall, "fortitude_fall_reduction"),
                value(fortitudeKnockback, "fortitude_knockback_resist"),
                value(reflexAttackSpeed, "reflex_attack_speed"),
                value(reflexMoveSpeed, "reflex_move_speed_percent"),
                value(luck, "luck"));
        return current.withAttributes(new AttributeSettings(values,
                value(mightRanged, "might_ranged_damage"),
                value(mightMagic, "might_magic_damage"),
                ConfigValues.integer(cap, 0, 1_000_000, "attributes.per_stat_hard_cap")));
    }

    /**
     * Reads a per-point rate with the same 0 to 100 bounds used when the entry was defined, so
     * changing a range means editing both places.
     */
    private static double value(ModConfigSpec.ConfigValue<Number> entry, String key) {
        return ConfigValues.decimal(entry, 0.0D, 100.0D, "attributes.per_point." + key);
    }
}
