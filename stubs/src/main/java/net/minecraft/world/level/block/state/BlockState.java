// Stand-in for Minecraft's BlockState, written for this project.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public Holder<Block> getBlockHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(block); }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return getBlockHolder().is(tag); }

    public boolean is(HolderSet<Block> set) { return set.contains(getBlockHolder()); }

    public boolean isAir() { return block.isAir(); }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block.getStateDefinition().getOwner());
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.getStateDefinition().lookup(next);
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties().destroyTime(); }

    public boolean requiresCorrectToolForDrops() { return block.properties().requiresTool(); }

    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }

    public boolean canBeReplaced() { return block.properties().isReplaceable(); }

    /** NeoForge: posts BlockToolModificationEvent (cancelled gives null), then asks the block. */
    public BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
        BlockEvent.BlockToolModificationEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(this, context, ability, simulate));
        return event.isCanceled() ? null : block.getToolModifiedState(this, context, ability, simulate);
    }

    /** The menu a right-click opens (enchanting table, anvil, grindstone); null for other blocks. */
    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        // Only these three blocks are recognised; in vanilla the block itself supplies the menu,
        // so crafting tables, stonecutters, looms and container block entities also return one.
        ContainerLevelAccess access = ContainerLevelAccess.create(level, pos);
        if (is(Blocks.ENCHANTING_TABLE))
            return new SimpleMenuProvider((id, inv, player) -> new EnchantmentMenu(id, inv, access), Component.translatable("container.enchant"));
        if (is(Blocks.ANVIL) || is(Blocks.CHIPPED_ANVIL) || is(Blocks.DAMAGED_ANVIL))
            return new SimpleMenuProvider((id, inv, player) -> new AnvilMenu(id, inv, access), Component.translatable("container.repair"));
        if (is(Blocks.GRINDSTONE))
            return new SimpleMenuProvider((id, inv, player) -> new GrindstoneMenu(id, inv, access), Component.translatable("container.grindstone_title"));
        return null;
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public List<ItemStack> getDrops(LootParams.Builder params) { return block.getDrops(this, params); }

    @Override
    public String toString() {
        // Prints the bare registry id, as in minecraft:wheat[age=7], whereas vanilla prints the
        // block's own toString, giving Block{minecraft:wheat}[age=7].
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
