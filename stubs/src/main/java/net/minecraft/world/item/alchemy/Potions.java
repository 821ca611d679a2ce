// Stand-in for Minecraft's Potions (a few plain potions), written for this project.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    /**
     * Only these six potions exist here, unlike Minecraft's Potions, which also holds awkward,
     * mundane, thick and the many other brewed potions.
     */
    public static final Holder<Potion> WATER = register("water", new Potion("water"));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 3600, 0)));
    public static final Holder<Potion> LONG_SWIFTNESS = register("long_swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 9600, 0)));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1800, 1)));
    public static final Holder<Potion> REGENERATION = register("regeneration", new Potion("regeneration", new MobEffectInstance(MobEffects.REGENERATION, 900, 0)));
    public static final Holder<Potion> WEAKNESS = register("weakness", new Potion("weakness", new MobEffectInstance(MobEffects.WEAKNESS, 1800, 0)));

    private Potions() {}

    private static Holder<Potion> register(String name, Potion potion) {
        return BuiltInRegistries.POTION.registerHolder(ResourceLocation.withDefaultNamespace(name), potion);
    }
}
