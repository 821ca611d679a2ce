/*
 * Chooses the seed source by fixed priority: creative first, then drops, then inventory, otherwise
 * NONE. For example, a survival player with seeds both dropped and carried gets DROPS.
 */
package com.calrivex.ascendersroad.core.road.effect.replant;

public final class ReplantSeedSourcePolicy {
    private ReplantSeedSourcePolicy() {}

    public static Source choose(boolean creative, boolean dropAvailable, boolean inventoryAvailable) {
        if (creative) return Source.CREATIVE;
        if (dropAvailable) return Source.DROPS;
        if (inventoryAvailable) return Source.INVENTORY;
        return Source.NONE;
    }

    public enum Source { CREATIVE, DROPS, INVENTORY, NONE }
}
