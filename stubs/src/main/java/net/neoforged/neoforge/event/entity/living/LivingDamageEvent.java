// Stand-in for NeoForge's LivingDamageEvent, written for this project.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends LivingEvent {
    protected final DamageContainer container;

    protected LivingDamageEvent(LivingEntity entity, DamageContainer container) {
        super(entity);
        this.container = container;
    }

    public DamageSource getSource() {
        return container.getSource();
    }

    public float getNewDamage() {
        return container.getNewDamage();
    }

    /** Fired after the reductions, before health is reduced; handlers may change the damage. */
    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity, DamageContainer container) {
            super(entity, container);
        }

        public void setNewDamage(float damage) {
            container.setNewDamage(damage);
        }
    }

    /** Fired after health was reduced; read-only. */
    public static class Post extends LivingDamageEvent {
        /**
         * Post reads the live container, so a later change to it shows through; NeoForge's Post
         * copies the values when it is built.
         */
        public Post(LivingEntity entity, DamageContainer container) {
            super(entity, container);
        }

        public float getReduction(DamageContainer.Reduction type) {
            return container.getReduction(type);
        }

        public float getBlockedDamage() {
            return container.getBlockedDamage();
        }
    }
}
