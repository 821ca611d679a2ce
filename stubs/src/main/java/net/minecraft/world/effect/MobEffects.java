// Stand-in for Minecraft's MobEffects, written for this project.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    /**
     * Only these effects are registered in this stub, while Minecraft registers many more, so a
     * lookup for any other effect finds nothing here.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.slowness"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DIG_SPEED = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043)
            .addAttributeModifier(Attributes.ATTACK_SPEED, id("effect.haste"), 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217)
            .addAttributeModifier(Attributes.ATTACK_SPEED, id("effect.mining_fatigue"), -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.strength"), 3.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> HEAL = register("instant_health", new Instant(MobEffectCategory.BENEFICIAL, 0xF82423, false));
    public static final Holder<MobEffect> HARM = register("instant_damage", new Instant(MobEffectCategory.HARMFUL, 0xA9656A, true));
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFDFF84)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, id("effect.jump_boost"), 1.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x98DAC0));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.weakness"), -4.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = register("poison", new Periodic(MobEffectCategory.HARMFUL, 0x87A363, 25));
    public static final Holder<MobEffect> WITHER = register("wither", new Periodic(MobEffectCategory.HARMFUL, 0x736156, 40));
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 0x59C106)
            .addAttributeModifier(Attributes.LUCK, id("effect.luck"), 1.0, AttributeModifier.Operation.ADD_VALUE));

    private MobEffects() {}

    private static ResourceLocation id(String path) { return ResourceLocation.withDefaultNamespace(path); }

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return BuiltInRegistries.MOB_EFFECT.registerHolder(id(name), effect);
    }

    /** Stand-in host: forces the static registrations. */
    public static void bootstrap() {}

    /** Regeneration, poison and wither: act every (interval >> amplifier) ticks. */
    private static final class Periodic extends MobEffect {
        private final int interval;

        Periodic(MobEffectCategory category, int color, int interval) {
            super(category, color);
            this.interval = interval;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (this == REGENERATION.value()) {
                if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
            } else if (this == POISON.value()) {
                if (entity.getHealth() > 1.0F) entity.hurt(entity.damageSources().magic(), 1.0F);
            } else {
                entity.hurt(entity.damageSources().wither(), 1.0F);
            }
            return true;
        }
    }

    /** Instant health and instant damage. */
    private static final class Instant extends MobEffect {
        private final boolean harm;

        Instant(MobEffectCategory category, int color, boolean harm) {
            super(category, color);
            this.harm = harm;
        }

        @Override
        public boolean isInstantenous() { return true; }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            applyInstantenousEffect(null, null, entity, amplifier, 1.0);
            return true;
        }

        @Override
        public void applyInstantenousEffect(Entity source, Entity indirect, LivingEntity entity, int amplifier, double health) {
            // Unlike Minecraft, where undead targets are healed by instant damage and hurt by
            // instant health, this stub applies the same direction to every entity.
            if (harm) {
                float amount = (float) (health * (6 << amplifier));
                entity.hurt(source == null ? entity.damageSources().magic() : entity.damageSources().indirectMagic(source, indirect), amount);
            } else {
                entity.heal((float) Math.max(4 << amplifier, 0) * (float) health);
            }
        }
    }
}
