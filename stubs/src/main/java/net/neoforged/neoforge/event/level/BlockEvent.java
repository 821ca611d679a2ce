// Stand-in for NeoForge's BlockEvent, written for this project.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.ItemAbility;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Fired before a player breaks a block; cancelling keeps the block. */
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;

        public BreakEvent(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /** Fired after an entity placed a block; cancelling undoes the placement. */
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        /**
         * This event is built without a block snapshot or a placed-against state, both of which
         * NeoForge's event offers.
         */
        private final Entity entity;

        public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placed, Entity entity) {
            super(level, pos, placed);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }

    /** A placement of several blocks at once (beds, doors); pos and state are the first block's. */
    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        /**
         * There is no list of replaced block snapshots here, unlike NeoForge's, which covers every
         * block placed.
         */
        public EntityMultiPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placed, Entity entity) {
            super(level, pos, placed, entity);
        }
    }

    /** Fired when a tool changes a block (axe stripping); cancelling stops the change. */
    public static class BlockToolModificationEvent extends BlockEvent implements ICancellableEvent {
        /**
         * There is no final-state setter here, whereas NeoForge's event lets handlers set the
         * resulting block state.
         */
        private final UseOnContext context;
        private final ItemAbility itemAbility;
        private final boolean simulated;

        public BlockToolModificationEvent(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulated) {
            super(context.getLevel(), context.getClickedPos(), state);
            this.context = context;
            this.itemAbility = itemAbility;
            this.simulated = simulated;
        }

        public Player getPlayer() {
            return context.getPlayer();
        }

        public UseOnContext getContext() {
            return context;
        }

        public ItemAbility getItemAbility() {
            return itemAbility;
        }

        public boolean isSimulated() {
            return simulated;
        }
    }
}
