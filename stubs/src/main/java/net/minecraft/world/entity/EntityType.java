// Stand-in for Minecraft's EntityType, written for this project.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F, 20, 1);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, 0, 0);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F, 0, 0);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, MobCategory.MISC, 0.5F, 0.5F, 0, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", FishingHook::new, MobCategory.MISC, 0.25F, 0.25F, 0, 0);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, 20, 0);
    /**
     * Unlike Minecraft, where each of these types creates its own entity class, every living type
     * in this stub creates a plain Mob.
     */
    public static final EntityType<Mob> COW = mob("cow", MobCategory.CREATURE, 0.9F, 1.4F, 10, 0);
    public static final EntityType<Mob> PIG = mob("pig", MobCategory.CREATURE, 0.9F, 0.9F, 10, 0);
    public static final EntityType<Mob> ZOMBIE = monster("zombie", 0.6F, 1.95F, 20, 3);
    public static final EntityType<Mob> HUSK = monster("husk", 0.6F, 1.95F, 20, 3);
    public static final EntityType<Mob> DROWNED = monster("drowned", 0.6F, 1.95F, 20, 3);
    public static final EntityType<Mob> ZOMBIE_VILLAGER = monster("zombie_villager", 0.6F, 1.95F, 20, 3);
    public static final EntityType<Mob> SKELETON = monster("skeleton", 0.6F, 1.99F, 20, 2);
    public static final EntityType<Mob> STRAY = monster("stray", 0.6F, 1.99F, 20, 2);
    public static final EntityType<Mob> BOGGED = monster("bogged", 0.6F, 1.99F, 16, 2);
    public static final EntityType<Mob> SPIDER = monster("spider", 1.4F, 0.9F, 16, 2);
    public static final EntityType<Mob> CAVE_SPIDER = monster("cave_spider", 0.7F, 0.5F, 12, 2);
    public static final EntityType<Mob> CREEPER = monster("creeper", 0.6F, 1.7F, 20, 0);
    public static final EntityType<Mob> SLIME = monster("slime", 1.04F, 1.04F, 4, 2);
    public static final EntityType<Mob> MAGMA_CUBE = monster("magma_cube", 1.04F, 1.04F, 4, 3);
    public static final EntityType<Mob> PHANTOM = monster("phantom", 0.9F, 0.5F, 20, 2);
    public static final EntityType<Mob> SILVERFISH = monster("silverfish", 0.4F, 0.3F, 8, 1);
    public static final EntityType<Mob> WITCH = monster("witch", 0.6F, 1.95F, 26, 2);
    public static final EntityType<Mob> PILLAGER = monster("pillager", 0.6F, 1.95F, 24, 5);
    public static final EntityType<Mob> VINDICATOR = monster("vindicator", 0.6F, 1.95F, 24, 5);
    public static final EntityType<Mob> EVOKER = monster("evoker", 0.6F, 1.95F, 24, 2);
    public static final EntityType<Mob> RAVAGER = monster("ravager", 1.95F, 2.2F, 100, 12);
    public static final EntityType<Mob> ENDERMAN = monster("enderman", 0.6F, 2.9F, 40, 7);
    public static final EntityType<Mob> ENDERMITE = monster("endermite", 0.4F, 0.3F, 8, 2);
    public static final EntityType<Mob> SHULKER = monster("shulker", 1.0F, 1.0F, 30, 2);
    public static final EntityType<Mob> GUARDIAN = monster("guardian", 0.85F, 0.85F, 30, 6);
    public static final EntityType<Mob> ELDER_GUARDIAN = monster("elder_guardian", 1.9975F, 1.9975F, 80, 8);
    public static final EntityType<Mob> BLAZE = monster("blaze", 0.6F, 1.8F, 20, 6);
    public static final EntityType<Mob> GHAST = monster("ghast", 4.0F, 4.0F, 10, 2);
    public static final EntityType<Mob> HOGLIN = monster("hoglin", 1.3965F, 1.4F, 40, 6);
    public static final EntityType<Mob> ZOGLIN = monster("zoglin", 1.3965F, 1.4F, 40, 6);
    public static final EntityType<Mob> PIGLIN = monster("piglin", 0.6F, 1.95F, 16, 5);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = monster("zombified_piglin", 0.6F, 1.95F, 20, 5);
    public static final EntityType<Mob> PIGLIN_BRUTE = monster("piglin_brute", 0.6F, 1.95F, 50, 7);
    public static final EntityType<Mob> WITHER_SKELETON = monster("wither_skeleton", 0.7F, 2.4F, 20, 4);
    public static final EntityType<Mob> BREEZE = monster("breeze", 0.6F, 1.77F, 30, 2);
    public static final EntityType<Mob> WARDEN = monster("warden", 0.9F, 2.9F, 500, 30);
    public static final EntityType<Mob> WITHER = monster("wither", 0.9F, 3.5F, 300, 2);
    public static final EntityType<Mob> ENDER_DRAGON = monster("ender_dragon", 16.0F, 8.0F, 200, 2);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final double maxHealth;
    private final double attackDamage;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, double maxHealth, double attackDamage) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, MobCategory category,
            float width, float height, double maxHealth, double attackDamage) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name),
                new EntityType<>(factory, category, width, height, maxHealth, attackDamage));
    }

    private static EntityType<Mob> mob(String name, MobCategory category, float width, float height, double health, double attack) {
        return register(name, Mob::new, category, width, height, health, attack);
    }

    private static EntityType<Mob> monster(String name, float width, float height, double health, double attack) {
        return mob(name, MobCategory.MONSTER, width, height, health, attack);
    }

    /** Stand-in host: forces the static registrations. */
    public static void bootstrap() {}

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    /** Creates, places and finalizes (FinalizeSpawnEvent for mobs) an entity, then adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = create(level);
        if (entity == null) return null;
        // Minecraft wraps the random yaw into the range -180 to 180 degrees; this stub leaves it
        // between 0 and 360.
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        // Unlike NeoForge, which skips the mob's own spawn finalizing when this event is canceled,
        // this stub only posts the event and ignores its outcome.
        if (entity instanceof Mob mob) NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, spawnType));
        // Unlike Minecraft, which adds the entity together with its passengers and returns it
        // whether or not it was added, this stub returns null when the level refuses it.
        return level.addFreshEntity(entity) ? entity : null;
    }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /** Stand-in: the base max health of this type's living entities. */
    public double getDefaultMaxHealth() { return maxHealth; }

    /** Stand-in: the base attack damage of this type's living entities. */
    public double getDefaultAttackDamage() { return attackDamage; }

    @SuppressWarnings("deprecation")
    public Holder<EntityType<?>> builtInRegistryHolder() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this); }

    public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder().is(tag); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
