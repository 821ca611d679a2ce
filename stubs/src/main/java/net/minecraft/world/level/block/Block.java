// Stand-in for Minecraft's Block, written for this project.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class Block implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    private final Properties properties;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public Properties properties() { return properties; }

    public boolean isAir() { return properties.isAir(); }

    @Override
    public Item asItem() { return Item.byBlock(this); }

    @SuppressWarnings("unchecked")
    public Holder.Reference<Block> builtInRegistryHolder() { return (Holder.Reference<Block>) BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    private ResourceLocation id() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id != null ? id : ResourceLocation.withDefaultNamespace("unregistered");
    }

    public String getDescriptionId() { return id().toLanguageKey("block"); }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public ResourceKey<LootTable> getLootTable() {
        return ResourceKey.create(Registries.LOOT_TABLE, id().withPath("blocks/" + id().getPath()));
    }

    public boolean isRandomlyTicking(BlockState state) { return properties.ticksRandomly(); }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** Axe stripping and hoe tilling; null when the ability does not change this block. */
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility ability, boolean simulate) {
        // Only oak logs and the two hyphae strip, and only dirt and grass till. NeoForge's default
        // also covers other logs, coarse and rooted dirt, dirt paths and shovel flattening.
        if (ability == ItemAbilities.AXE_STRIP) {
            Block stripped = this == Blocks.OAK_LOG ? Blocks.STRIPPED_OAK_LOG : this == Blocks.CRIMSON_HYPHAE ? Blocks.STRIPPED_CRIMSON_HYPHAE
                    : this == Blocks.WARPED_HYPHAE ? Blocks.STRIPPED_WARPED_HYPHAE : null;
            return stripped == null ? null : stripped.defaultBlockState();
        }
        if (ability == ItemAbilities.HOE_TILL && (this == Blocks.DIRT || this == Blocks.GRASS_BLOCK)
                && context.getLevel().isEmptyBlock(context.getClickedPos().above())) {
            return Blocks.FARMLAND.defaultBlockState();
        }
        return null;
    }

    /** The block's loot table, rolled with the given parameters plus this state. */
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        LootParams params = builder.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        return params.getLevel().getServer().reloadableRegistries().getLootTable(getLootTable()).getRandomItems(params);
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // blockEntity is ignored here, while Minecraft also passes it to the loot table as an
        // optional parameter.
        LootParams.Builder builder = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity);
        return state.getDrops(builder);
    }

    /** Drops the stack as an item entity near the centre of the position. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // There is no doTileDrops gamerule check here, unlike Minecraft, which skips the drop when
        // that rule is off.
        if (level.isClientSide() || stack.isEmpty()) return;
        RandomSource r = level.getRandom();
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5 + (r.nextDouble() - 0.5) * 0.5,
                pos.getY() + 0.5 + (r.nextDouble() - 0.5) * 0.5 - 0.125, pos.getZ() + 0.5 + (r.nextDouble() - 0.5) * 0.5, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    @Override
    public String toString() { return "Block{" + id() + "}"; }

    /**
     * An immutable record, so each call returns a new copy, while Minecraft's Properties is a
     * mutable builder returning itself whose strength also sets explosion resistance.
     */
    public record Properties(float destroyTime, boolean requiresTool, boolean ticksRandomly, boolean isAir, boolean isReplaceable) {
        public static Properties of() { return new Properties(0, false, false, false, false); }

        public Properties strength(float time) { return new Properties(time, requiresTool, ticksRandomly, isAir, isReplaceable); }

        public Properties requiresCorrectToolForDrops() { return new Properties(destroyTime, true, ticksRandomly, isAir, isReplaceable); }

        public Properties randomTicks() { return new Properties(destroyTime, requiresTool, true, isAir, isReplaceable); }

        public Properties replaceable() { return new Properties(destroyTime, requiresTool, ticksRandomly, isAir, true); }

        /**
         * Also marks the block replaceable, which Minecraft's air() does not do by itself.
         */
        public Properties air() { return new Properties(destroyTime, requiresTool, ticksRandomly, true, true); }
    }
}
