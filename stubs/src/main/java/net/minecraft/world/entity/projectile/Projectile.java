// Stand-in for Minecraft's Projectile, written for this project.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID == null) return null;
        for (Entity e : level().getAllEntities()) {
            if (ownerUUID.equals(e.getUUID())) return cachedOwner = e;
        }
        return null;
    }

    /** Launches along (x, y, z) at the given speed, spread by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy);
        setDeltaMovement(dir.scale(velocity));
        setYRot((float) Math.toDegrees(Math.atan2(-dir.x, dir.z)));
        setXRot((float) Math.toDegrees(-Math.atan2(dir.y, dir.horizontalDistance())));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        // The shooter's own motion is ignored, unlike Minecraft, which adds it to the projectile's
        // velocity.
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }

    protected double getDefaultGravity() { return 0.05; }

    /** Moves one step; the first entity or solid block on the way is hit (ProjectileImpactEvent first). */
    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        HitResult hit = findHit(from, from.add(motion));
        if (hit != null && hit.getType() != HitResult.Type.MISS) {
            setPos(hit.getLocation());
            if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) onHit(hit);
            return;
        }
        setPos(from.add(motion));
        setDeltaMovement(motion.scale(isInWater() ? 0.6 : 0.99).add(0.0, -getDefaultGravity(), 0.0));
    }

    protected HitResult findHit(Vec3 from, Vec3 to) {
        double length = from.distanceTo(to);
        int steps = Math.max(1, (int) Math.ceil(length / 0.1));
        Entity owner = getOwner();
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(to.subtract(from).scale((double) i / steps));
            for (Entity e : level().getEntities(this, getBoundingBox().move(point.subtract(position())).inflate(0.3))) {
                // The owner can never be hit, unlike Minecraft, where a projectile can hit its
                // owner once it has left the owner's box.
                if (e != owner && canHitEntity(e)) return new EntityHitResult(e, point);
            }
            BlockPos pos = BlockPos.containing(point);
            var state = level().getBlockState(pos);
            // Any block that is neither air nor water stops it, reported as an upward face, unlike
            // Minecraft, which clips against the block's shape and the face actually struck.
            if (!state.isAir() && !state.is(Blocks.WATER)) return new BlockHitResult(point, Direction.UP, pos, false);
        }
        return null;
    }

    protected boolean canHitEntity(Entity target) { return target.isPickable() && !target.isSpectator(); }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {}

    protected void onHitBlock(BlockHitResult result) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }
}
