// Stand-in for Minecraft's AbstractArrow, written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    protected boolean inGround;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private ItemStack firedFromWeapon = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        pickupItemStack = pickupItem.copy();
        firedFromWeapon = weapon == null ? ItemStack.EMPTY : weapon.copy();
        if (owner instanceof Player player) pickup = player.getAbilities().instabuild ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    public double getBaseDamage() { return baseDamage; }

    public void setBaseDamage(double damage) { baseDamage = damage; }

    public boolean isCritArrow() { return critArrow; }

    public void setCritArrow(boolean crit) { critArrow = crit; }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }

    public ItemStack getWeaponItem() { return firedFromWeapon; }

    public boolean isInGround() { return inGround; }

    @Override
    public void tick() {
        if (inGround) {
            baseTick();
            // tickCount counts from spawn; Minecraft despawns after 1200 ticks in the ground and
            // frees the arrow when its block goes.
            if (tickCount >= 1200) discard();
            return;
        }
        super.tick();
    }

    /** Damage grows with speed; a critical arrow adds a random bonus. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(Integer.MAX_VALUE, getDeltaMovement().length() * baseDamage)));
        if (critArrow) damage = (int) Math.min((long) damage + random.nextInt(damage / 2 + 2), Integer.MAX_VALUE);
        Entity owner = getOwner();
        target.hurt(damageSources().arrow(this, owner == null ? this : owner), damage);
        // Discarded even when the hurt fails; Minecraft bounces the arrow back then.
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        setDeltaMovement(0.0, 0.0, 0.0);
        critArrow = false;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
