// Stand-in for NeoForge's BlockDropsEvent, written for this project.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired with a broken block's item entities before they are added; the firing code spawns getDrops(). */
public class BlockDropsEvent extends BlockEvent implements ICancellableEvent {
    private final ServerLevel level;
    private final BlockEntity blockEntity;
    private final List<ItemEntity> drops;
    private final Entity breaker;
    /**
     * Unlike NeoForge's event, no dropped-experience amount can be read or set here.
     */
    private final ItemStack tool;

    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, BlockEntity blockEntity,
            List<ItemEntity> drops, Entity breaker, ItemStack tool) {
        super(level, pos, state);
        this.level = level;
        this.blockEntity = blockEntity;
        this.drops = drops;
        this.breaker = breaker;
        this.tool = tool;
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public Entity getBreaker() {
        return breaker;
    }

    public ItemStack getTool() {
        return tool;
    }
}
