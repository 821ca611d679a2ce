package com.calrivex.ascendersroad.core;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the mod's custom data component types.
 *
 * <p>DataComponentTypes attach small, typed values to ItemStacks. They are
 * serialised by their codec and can be synced to clients as part of item stacks.
 *
 * <p>Register with {@link #register(IEventBus)}, then look up via
 * {@code stack.get(ARDataComponents.SECOND_SIPPED.get())} and set via
 * {@code stack.set(ARDataComponents.SECOND_SIPPED.get(), true)}.
 */
public final class ARDataComponents {

    /**
     * The namespace becomes part of every component id, so "second_sipped" is registered as
     * ascenders_road:second_sipped. Changing either string changes the key under which saved item
     * stacks hold the flag.
     */
    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "ascenders_road");

    // =========================================================================
    // SECOND SIPPED
    // =========================================================================

    /**
     * Boolean flag stored on an item stack.
     *
     * <p>Persistent (survives save/load) and network-synchronised.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> SECOND_SIPPED =
            DATA_COMPONENTS.register("second_sipped", () ->
                    DataComponentType.<Boolean>builder()
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
                            .build());

    // =========================================================================
    // Constructor — prevent instantiation
    // =========================================================================

    private ARDataComponents() {}

    // =========================================================================
    // Registration hook
    // =========================================================================

    /**
     * Register this class's {@link DeferredRegister} with the mod event bus.
     *
     * @param modBus the mod event bus passed to the main mod constructor
     */
    public static void register(IEventBus modBus) {
        // Must be called during mod construction, before the registry events fire. Until then
        // SECOND_SIPPED is unbound and calling get() on it fails.
        DATA_COMPONENTS.register(modBus);
    }
}
