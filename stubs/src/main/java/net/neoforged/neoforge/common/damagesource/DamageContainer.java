// Stand-in for NeoForge's DamageContainer, written for this project.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;

/** Carries one hit through the damage flow: amount, blocked part and each reduction step. */
public class DamageContainer {
    public enum Reduction { INVULNERABILITY, ARMOR, ENCHANTMENTS, MOB_EFFECTS, ABSORPTION }

    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);
    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
    private final DamageSource source;
    private final float originalDamage;
    private float newDamage;
    private float blockedDamage;
    private float shieldDamage;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() { return source; }

    public float getOriginalDamage() { return originalDamage; }

    public float getNewDamage() { return newDamage; }

    public void setNewDamage(float damage) { this.newDamage = damage; }

    public float getBlockedDamage() { return blockedDamage; }

    public float getShieldDamage() { return shieldDamage; }

    /** Records a shield block: the blocked part leaves the damage. */
    public void setBlockedDamage(float blocked, float shieldDamage) {
        this.blockedDamage = Math.max(0.0F, Math.min(newDamage, blocked));
        this.shieldDamage = shieldDamage;
        this.newDamage -= this.blockedDamage;
    }

    public void addModifier(Reduction type, IReductionFunction function) {
        modifiers.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    public float getReduction(Reduction type) { return reductions.getOrDefault(type, 0.0F); }

    /** Runs the registered modifiers on a computed reduction, records it and takes it off the damage. */
    public float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction f : modifiers.getOrDefault(type, List.of())) reduction = f.modify(this, reduction);
        reduction = Math.max(0.0F, Math.min(newDamage, reduction));
        reductions.put(type, reduction);
        newDamage -= reduction;
        return reduction;
    }
}
