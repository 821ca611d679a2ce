// Stand-in for Minecraft's FireworkRocketEntity, written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class FireworkRocketEntity extends Projectile {
    private static final float EXPLOSION_DAMAGE = 7.0F;
    private ItemStack rocket = ItemStack.EMPTY;
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack rocket, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        setOwner(shooter);
        this.rocket = rocket.copy();
        // This ignores the rocket's flight duration, unlike Minecraft, which multiplies the 10 by
        // one plus that duration.
        this.lifetime = 10 + random.nextInt(6) + random.nextInt(7);
    }

    public ItemStack getItem() { return rocket; }

    @Override
    protected double getDefaultGravity() { return 0.0; }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved() && tickCount > lifetime) explode(null);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) { explode(result.getEntity()); }

    @Override
    protected void onHitBlock(BlockHitResult result) { explode(null); }

    /** The burst hurts the entity hit and living entities within 2.5 blocks. */
    private void explode(Entity direct) {
        Entity owner = getOwner();
        // This always deals 7, unlike Minecraft, where damage grows with the rocket's explosions
        // and a rocket without any deals none.
        if (direct != null) direct.hurt(damageSources().fireworks(this, owner), EXPLOSION_DAMAGE);
        for (LivingEntity near : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(2.5), e -> e != direct && e != owner)) {
            near.hurt(damageSources().fireworks(this, owner), EXPLOSION_DAMAGE * (float) (1.0 - Math.sqrt(distanceToSqr(near)) / 5.0));
        }
        discard();
    }
}
