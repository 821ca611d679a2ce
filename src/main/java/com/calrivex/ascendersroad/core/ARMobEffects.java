/*
 * Registers five custom mob effects under the "ascenders_road" namespace through one
 * DeferredRegister. Each public holder pairs a registry name with the constructor of its effect
 * class, and the effect object is built only when NeoForge runs the registration. register must be
 * given the mod event bus during mod construction. Until the registry event has run, the holders
 * are not bound to any effect, so callers should reach them only after that.
 */
package com.calrivex.ascendersroad.core;

import com.calrivex.ascendersroad.core.road.effect.berserker.LastStandMobEffect;
import com.calrivex.ascendersroad.core.road.effect.berserker.MomentumMobEffect;
import com.calrivex.ascendersroad.core.road.effect.enchanting.ResonanceMobEffect;
import com.calrivex.ascendersroad.core.road.effect.guardian.StunnedMobEffect;
import com.calrivex.ascendersroad.core.road.effect.marksman.BullseyeMobEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * ARMobEffects — DeferredRegister for all Ascender's Road mob effects.
 */
public final class ARMobEffects {

    /**
     * Must be declared above the holder fields, because static initializers run in textual order
     * and each holder calls MOB_EFFECTS.register while being initialized. All five effects go into
     * this single register, so one bus attachment covers them all.
     */
    private static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "ascenders_road");

    /**
     * Blocks instantiation; the class exposes only static holders.
     */
    private ARMobEffects() {}

    // =========================================================================
    // BERSERKER Momentum
    // =========================================================================

    /** Berserker Momentum effect. */
    public static final DeferredHolder<MobEffect, MomentumMobEffect> MOMENTUM =
            MOB_EFFECTS.register("momentum", MomentumMobEffect::new);

    // =========================================================================
    // BERSERKER Last Stand
    // =========================================================================

    /** Berserker Last Stand effect. */
    public static final DeferredHolder<MobEffect, LastStandMobEffect> LAST_STAND =
            MOB_EFFECTS.register("last_stand", LastStandMobEffect::new);

    // =========================================================================
    // MARKSMAN Bullseye
    // =========================================================================

    /** Marksman Bullseye effect. */
    public static final DeferredHolder<MobEffect, BullseyeMobEffect> BULLSEYE =
            MOB_EFFECTS.register("bullseye", BullseyeMobEffect::new);

    // =========================================================================
    // GUARDIAN Stunned
    // =========================================================================

    /** Guardian Stunned effect. */
    public static final DeferredHolder<MobEffect, StunnedMobEffect> STUNNED =
            MOB_EFFECTS.register("stunned", StunnedMobEffect::new);

    // =========================================================================
    // ENCHANTING Resonance
    // =========================================================================

    /** Enchanting Resonance effect. */
    public static final DeferredHolder<MobEffect, ResonanceMobEffect> RESONANCE =
            MOB_EFFECTS.register("resonance", ResonanceMobEffect::new);

    // =========================================================================
    // Registration hook
    // =========================================================================

    /**
     * Register this class's {@link DeferredRegister} with the mod event bus.
     */
    public static void register(IEventBus modBus) {
        // Attaches the register to the mod bus so the queued effect suppliers run during the
        // MOB_EFFECT registry event. Calling it more than once or after registration has started
        // is not supported by DeferredRegister.
        MOB_EFFECTS.register(modBus);
    }
}
