// Stand-in for Minecraft's StatType, written for this project.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;

public final class StatType<T> {
    private final Registry<T> registry;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(Registry<T> registry) { this.registry = registry; }

    public Registry<T> getRegistry() { return registry; }

    /** One Stat per value, so stats compare by identity. */
    public synchronized Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
