// Stand-in for Minecraft's ThrownTrident, written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    private static final float DAMAGE = 8.0F;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack trident) {
        super(EntityType.TRIDENT, owner, level, trident, trident);
    }

    /** A trident hits for a flat 8 and drops where it struck. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        // The hit is a flat 8, unlike Minecraft, where enchantments such as Impaling add damage.
        result.getEntity().hurt(damageSources().trident(this, owner == null ? this : owner), DAMAGE);
        setDeltaMovement(getDeltaMovement().scale(-0.01));
        inGround = true;
    }
}
