/*
 * Keeps one saved set per level of block positions marked as placed, packed into longs with
 * BlockPos.asLong. get fetches the level's instance or creates it, load rebuilds the set from the
 * saved long array, and save writes it back. markPlaced and clear mark the data dirty only when
 * the set really changes, so the level rewrites it only after an edit.
 */
package com.calrivex.ascendersroad.core.discipline.antifarm;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent set of player-placed block positions per dimension; used by anti-farm rules. */
public final class PlacedBlockLedger extends SavedData {

    private static final String DATA_NAME = "ascenders_road_placed_blocks";
    private static final String TAG_POSITIONS = "positions";

    /**
     * A new level gets an empty ledger from the constructor, and existing data goes through load;
     * no data-fix type is given.
     */
    private static final Factory<PlacedBlockLedger> FACTORY = new Factory<>(PlacedBlockLedger::new, PlacedBlockLedger::load, null);

    /**
     * Packed longs keep lookups free of BlockPos objects, and being a set, marking one position
     * twice stores it once.
     */
    private final LongOpenHashSet positions = new LongOpenHashSet();

    public static PlacedBlockLedger get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static PlacedBlockLedger load(CompoundTag tag, HolderLookup.Provider provider) {
        PlacedBlockLedger ledger = new PlacedBlockLedger();
        // A missing tag reads as an empty array, so the ledger starts empty.
        for (long packed : tag.getLongArray(TAG_POSITIONS)) {
            ledger.positions.add(packed);
        }
        return ledger;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putLongArray(TAG_POSITIONS, positions.toLongArray());
        return tag;
    }

    public void markPlaced(BlockPos pos) {
        // add returns false for an existing position, so marking it again leaves the dirty flag
        // alone.
        if (positions.add(pos.asLong())) {
            setDirty();
        }
    }

    public boolean isPlayerPlaced(BlockPos pos) {
        return positions.contains(pos.asLong());
    }

    public void clear(BlockPos pos) {
        if (positions.remove(pos.asLong())) {
            setDirty();
        }
    }
}
