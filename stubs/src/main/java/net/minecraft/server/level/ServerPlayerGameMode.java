// Stand-in for Minecraft's ServerPlayerGameMode, written for this project.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    protected ServerLevel level;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.serverLevel();
    }

    public void setLevel(ServerLevel level) { this.level = level; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    public GameType getPreviousGameModeForPlayer() { return previousGameModeForPlayer; }

    public boolean isCreative() { return gameModeForPlayer.isCreative(); }

    public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }

    /** Switches the game mode and the abilities that come with it; false if it already was that mode. */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        previousGameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer = type;
        Abilities abilities = player.getAbilities();
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.mayfly = abilities.invulnerable;
        abilities.flying = type == GameType.SPECTATOR || abilities.flying && type == GameType.CREATIVE;
        abilities.mayBuild = !type.isBlockPlacingRestricted();
        return true;
    }

    /**
     * Breaks a block as the player: BlockEvent.BreakEvent (cancellable), tool wear, removal, then the block's loot
     * as item entities through BlockDropsEvent, which are added to the level unless it is cancelled.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Adventure and spectator modes always refuse here, whereas Minecraft lets adventure mode
        // break a block that the held item's can_break predicate allows.
        if (state.isAir() || gameModeForPlayer.isBlockPlacingRestricted()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        if (isCreative()) return level.removeBlock(pos, false);
        ItemStack tool = player.getMainHandItem();
        ItemStack toolCopy = tool.copy();
        boolean canHarvest = player.hasCorrectToolForDrops(state);
        // Any damageable main-hand item loses 1 point here; Minecraft lets the item decide, so a
        // sword loses 2 and a bow loses none.
        if (tool.isDamageableItem() && state.getDestroySpeed(level, pos) != 0.0F) tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        // Unlike Minecraft, breaking causes no food exhaustion, no mined-block statistic and no
        // block experience orbs; only tool wear and the item drops happen.
        boolean removed = level.removeBlock(pos, false);
        if (removed && canHarvest) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : Block.getDrops(state, level, pos, null, player, toolCopy)) {
                if (stack.isEmpty()) continue;
                ItemEntity item = new ItemEntity(level, pos.getX() + 0.5 + level.random.nextDouble() * 0.5 - 0.25,
                        pos.getY() + 0.5 + level.random.nextDouble() * 0.5 - 0.25, pos.getZ() + 0.5 + level.random.nextDouble() * 0.5 - 0.25, stack);
                item.setDefaultPickUpDelay();
                drops.add(item);
            }
            BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, null, drops, player, toolCopy));
            if (!event.isCanceled()) {
                for (ItemEntity item : event.getDrops()) level.addFreshEntity(item);
            }
        }
        return removed;
    }
}
