// Stand-in for NeoForge's CriticalHitEvent, written for this project.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Fired for every player melee hit; the firing code multiplies by getDamageMultiplier() when isCriticalHit(). */
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private float damageMultiplier;
    private boolean criticalHit;

    public CriticalHitEvent(Player player, Entity target, float damageMultiplier, boolean criticalHit) {
        super(player);
        this.target = target;
        this.damageMultiplier = damageMultiplier;
        this.criticalHit = criticalHit;
    }

    public Entity getTarget() {
        return target;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public void setDamageMultiplier(float multiplier) {
        this.damageMultiplier = multiplier;
    }

    public boolean isCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(boolean criticalHit) {
        this.criticalHit = criticalHit;
    }
}
