// Stand-in for NeoForge's IReductionFunction, written for this project.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    /** Returns the new reduction from the one computed so far. */
    float modify(DamageContainer container, float reductionIn);
}
