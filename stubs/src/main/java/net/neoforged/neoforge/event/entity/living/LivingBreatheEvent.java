// Stand-in for NeoForge's LivingBreatheEvent, written for this project.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Fired each tick for air handling; the firing code reads the air amounts back. */
public class LivingBreatheEvent extends LivingEvent {
    private final boolean canBreathe;
    private int consumeAirAmount;
    private int refillAirAmount;

    public LivingBreatheEvent(LivingEntity entity, boolean canBreathe, int consumeAirAmount, int refillAirAmount) {
        super(entity);
        this.canBreathe = canBreathe;
        this.consumeAirAmount = consumeAirAmount;
        this.refillAirAmount = refillAirAmount;
    }

    public boolean canBreathe() {
        return canBreathe;
    }

    public int getConsumeAirAmount() {
        return consumeAirAmount;
    }

    public void setConsumeAirAmount(int amount) {
        this.consumeAirAmount = Math.max(0, amount);
    }

    public int getRefillAirAmount() {
        return refillAirAmount;
    }
}
