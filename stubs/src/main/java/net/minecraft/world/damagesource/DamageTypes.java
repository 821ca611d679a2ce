// Stand-in for Minecraft's DamageTypes, written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic", 0.0F);
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill", 0.0F);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob", 0.1F);
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob", 0.1F);
    public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow", 0.1F);
    public static final ResourceKey<DamageType> TRIDENT = register("trident", "trident", 0.1F);
    public static final ResourceKey<DamageType> FIREWORKS = register("fireworks", "fireworks", 0.1F);
    public static final ResourceKey<DamageType> THORNS = register("thorns", "thorns", 0.1F);
    public static final ResourceKey<DamageType> FALL = register("fall", "fall", 0.0F);
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic", 0.0F);
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic", 0.0F);
    public static final ResourceKey<DamageType> WITHER = register("wither", "wither", 0.0F);
    public static final ResourceKey<DamageType> DROWN = register("drown", "drown", 0.0F);
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire", 0.1F);
    public static final ResourceKey<DamageType> LAVA = register("lava", "lava", 0.1F);
    public static final ResourceKey<DamageType> STARVE = register("starve", "starve", 0.0F);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld", 0.0F);

    private DamageTypes() {}

    /**
     * The game only creates keys in DamageTypes; its damage types come from a data registry and
     * also carry scaling, effects and a death message type, which these records lack.
     */
    private static ResourceKey<DamageType> register(String name, String msgId, float exhaustion) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(msgId, exhaustion));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }

    /** Stand-in host: forces the static registrations. */
    public static void bootstrap() {}
}
