// Stand-in for Minecraft's EnchantmentMenu (slot 0 item, slot 1 lapis; costs and enchantmentSeed are public), written for this project.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;

public class EnchantmentMenu extends AbstractContainerMenu {
    private static final ResourceLocation BOOKSHELF = ResourceLocation.withDefaultNamespace("bookshelf");
    public final int[] costs = new int[3];
    public final DataSlot enchantmentSeed = DataSlot.standalone();
    private final ContainerLevelAccess access;

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlot(new Slot(this, true));
        addSlot(new Slot(this, true));
        enchantmentSeed.set(inventory.player.enchantmentSeed);
    }

    /** Offers three costs for the item from the bookshelves around the table and the enchantment seed. */
    @Override
    public void slotsChanged() {
        ItemStack stack = getSlot(0).getItem();
        Arrays.fill(costs, 0);
        if (stack.isEmpty() || !stack.isEnchantable()) return;
        access.execute((level, pos) -> {
            int shelves = countBookshelves(level, pos);
            RandomSource random = RandomSource.create();
            random.setSeed(enchantmentSeed.get());
            // No enchantment clues are computed, unlike Minecraft's table, which also shows a
            // hinted enchantment for each offer.
            for (int slot = 0; slot < costs.length; slot++) {
                // No EnchantmentLevelSetEvent is posted, unlike NeoForge's table, which fires it
                // so each cost can be changed.
                costs[slot] = EnchantmentHelper.getEnchantmentCost(random, slot, shelves, stack);
                if (costs[slot] < slot + 1) costs[slot] = 0;
            }
        });
    }

    private static int countBookshelves(Level level, BlockPos table) {
        int count = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != 2) continue;
                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos shelf = table.offset(dx, dy, dz);
                    // Only plain bookshelves count, unlike Minecraft, which uses block tags for
                    // power providers and for the blocks in between that let power through.
                    if (BOOKSHELF.equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(shelf).getBlock()))
                            && level.isEmptyBlock(table.offset(dx / 2, dy, dz / 2))) count++;
                }
            }
        }
        return count;
    }

    /**
     * Enchants with offer id: takes the levels and lapis, enchants the item (a book becomes an enchanted book),
     * awards the enchant stat, posts PlayerEnchantItemEvent and draws fresh offers.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id >= costs.length) return false;
        ItemStack stack = getSlot(0).getItem();
        ItemStack lapis = getSlot(1).getItem();
        int needed = id + 1;
        boolean creative = player.getAbilities().instabuild;
        if (!creative && (lapis.getCount() < needed || player.experienceLevel < needed || player.experienceLevel < costs[id])) return false;
        if (costs[id] <= 0 || stack.isEmpty()) return false;
        return access.evaluate((level, pos) -> {
            List<EnchantmentInstance> drawn = getEnchantmentList(level.registryAccess(), stack, id, costs[id]);
            if (drawn.isEmpty()) return false;
            player.onEnchantmentPerformed(stack, needed);
            ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK) : stack;
            for (EnchantmentInstance instance : drawn) result.enchant(instance.enchantment, instance.level);
            lapis.consume(needed, player);
            getSlot(0).set(result);
            player.awardStat(Stats.ENCHANT_ITEM);
            NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(player, result, drawn));
            enchantmentSeed.set(player.enchantmentSeed);
            slotsChanged();
            return true;
        }, false);
    }

    /** The enchantments offer slot draws: seeded with enchantmentSeed + slot, from the in_enchanting_table tag. */
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries, ItemStack stack, int slot, int cost) {
        RandomSource random = RandomSource.create();
        random.setSeed(enchantmentSeed.get() + slot);
        Optional<HolderSet.Named<Enchantment>> table = registries.<Enchantment>registryOrThrow(Registries.ENCHANTMENT)
                .getTag(EnchantmentTags.IN_ENCHANTING_TABLE);
        if (table.isEmpty()) return List.of();
        List<EnchantmentInstance> drawn = new ArrayList<>(EnchantmentHelper.selectEnchantment(random, stack, cost, table.get().stream()));
        if (stack.is(Items.BOOK) && drawn.size() > 1) drawn.remove(random.nextInt(drawn.size()));
        return drawn;
    }
}
