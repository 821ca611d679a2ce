// Stand-in for Minecraft's LootContextParamSet, written for this project.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Keeps the required parameters, plus their union with the optional ones as allowed.
 */
public final class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        java.util.Set<LootContextParam<?>> all = new java.util.HashSet<>(required);
        all.addAll(optional);
        this.allowed = Set.copyOf(all);
    }

    public Set<LootContextParam<?>> getRequired() { return required; }

    public Set<LootContextParam<?>> getAllowed() { return allowed; }
}
