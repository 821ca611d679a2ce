// Stand-in for Minecraft's ReloadableServerRegistries, written for this project.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/** The server's data-driven registries; here only the stand-in's built-in loot tables. */
public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static final class Holder {
        /** Tables that are not registered come back as LootTable.EMPTY. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return BuiltInLootTables.get(key);
        }
    }
}
