// Stand-in for NeoForge's LivingShieldBlockEvent, written for this project.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/** Fired when a blocking entity is hit; the firing code reads the blocked and shield damage back. */
public class LivingShieldBlockEvent extends LivingEvent implements ICancellableEvent {
    private final DamageSource source;
    private final boolean originalBlock;
    private final float originalBlockedDamage;
    private boolean blocked;
    private float blockedDamage;
    private float shieldDamage;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageContainer container, boolean originalBlock) {
        super(blocker);
        this.source = container.getSource();
        this.originalBlock = this.blocked = originalBlock;
        this.originalBlockedDamage = this.blockedDamage = this.shieldDamage = container.getNewDamage();
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public boolean getOriginalBlock() {
        return originalBlock;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public float getOriginalBlockedDamage() {
        return originalBlockedDamage;
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }

    public void setBlockedDamage(float damage) {
        this.blockedDamage = Math.max(0, Math.min(damage, originalBlockedDamage));
    }

    public float getShieldDamage() {
        return shieldDamage;
    }

    public void setShieldDamage(float damage) {
        this.shieldDamage = Math.max(0, damage);
    }
}
