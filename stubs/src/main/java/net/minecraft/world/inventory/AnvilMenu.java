// Stand-in for Minecraft's AnvilMenu (slots 0 and 1 inputs, 2 result), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

/**
 * There is no renaming, unlike Minecraft's anvil, which can also rename the item for a level.
 */
public class AnvilMenu extends AbstractContainerMenu {
    private static final String[] WEAR = {"anvil", "chipped_anvil", "damaged_anvil"};
    private final DataSlot cost = DataSlot.standalone();
    private final ContainerLevelAccess access;
    private final Player player;

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        this.player = inventory.player;
        addSlot(new Slot(this, true));
        addSlot(new Slot(this, true));
        addSlot(new Slot(this, false) {
            @Override
            public boolean mayPickup(Player taker) {
                return hasItem() && cost.get() > 0 && (taker.getAbilities().instabuild || taker.experienceLevel >= cost.get());
            }

            @Override
            public void onTake(Player taker, ItemStack stack) { AnvilMenu.this.onTake(taker, stack); }
        });
    }

    public int getCost() { return cost.get(); }

    public void setMaximumCost(int value) { cost.set(value); }

    @Override
    public void slotsChanged() { createResult(); }

    /**
     * Combines the inputs: a second item of the same kind repairs (sum of both durabilities plus 12%), and its or an
     * enchanted book's enchantments merge in (equal levels step up, capped at the maximum; incompatible ones are
     * dropped at 1 level each). The price adds both prior-work penalties; at 40 or more the result is too expensive.
     */
    public void createResult() {
        // No AnvilUpdateEvent is posted first, unlike NeoForge's anvil, which lets that event
        // supply the output and cost.
        ItemStack left = getSlot(0).getItem();
        ItemStack right = getSlot(1).getItem();
        ItemStack out = left.copy();
        int price = 0;
        boolean creative = player.getAbilities().instabuild;
        if (!left.isEmpty() && !right.isEmpty()) {
            boolean book = right.is(Items.ENCHANTED_BOOK);
            if (out.isDamageableItem() && right.is(left.getItem())) {
                int kept = left.getMaxDamage() - left.getDamageValue() + right.getMaxDamage() - right.getDamageValue();
                int damage = Math.max(0, left.getMaxDamage() - kept - left.getMaxDamage() * 12 / 100);
                if (damage < out.getDamageValue()) {
                    out.setDamageValue(damage);
                    price += 2;
                }
            } else if (!book) {
                // There is no material repair, unlike Minecraft, where units of the repair
                // material (such as diamonds for a diamond sword) restore durability.
                out = ItemStack.EMPTY;
            }
            ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(out));
            ItemEnchantments adding = EnchantmentHelper.getEnchantmentsForCrafting(right);
            boolean applied = false;
            for (Holder<Enchantment> enchantment : adding.keySet()) {
                int have = merged.getLevel(enchantment);
                int level = have == adding.getLevel(enchantment) ? have + 1 : Math.max(have, adding.getLevel(enchantment));
                boolean fits = creative || left.is(Items.ENCHANTED_BOOK) || enchantment.value().canEnchant(left);
                for (Holder<Enchantment> other : merged.keySet()) {
                    if (!other.equals(enchantment) && !Enchantment.areCompatible(enchantment, other)) {
                        fits = false;
                        price++;
                    }
                }
                if (!fits || out.isEmpty()) continue;
                applied = true;
                merged.set(enchantment, Math.min(level, enchantment.value().getMaxLevel()));
                int each = book ? Math.max(1, enchantment.value().getAnvilCost() / 2) : enchantment.value().getAnvilCost();
                price += each * Math.min(level, enchantment.value().getMaxLevel());
                if (left.getCount() > 1) price = 40;
            }
            if (book && !applied) out = ItemStack.EMPTY;
            if (!out.isEmpty()) EnchantmentHelper.setEnchantments(out, merged.toImmutable());
        }
        int prior = left.getOrDefault(DataComponents.REPAIR_COST, 0) + right.getOrDefault(DataComponents.REPAIR_COST, 0);
        if (out.isEmpty() || price <= 0) {
            out = ItemStack.EMPTY;
            cost.set(0);
        } else {
            cost.set(prior + price);
            if (cost.get() >= 40 && !creative) out = ItemStack.EMPTY;
            else out.set(DataComponents.REPAIR_COST, Math.max(left.getOrDefault(DataComponents.REPAIR_COST, 0),
                    right.getOrDefault(DataComponents.REPAIR_COST, 0)) * 2 + 1);
        }
        getSlot(2).set(out);
    }

    /** Taking the result: pays the levels, posts AnvilRepairEvent, empties the inputs, and may wear the anvil down. */
    protected void onTake(Player taker, ItemStack stack) {
        if (!taker.getAbilities().instabuild) taker.giveExperienceLevels(-cost.get());
        ItemStack left = getSlot(0).getItem();
        ItemStack right = getSlot(1).getItem();
        float breakChance = NeoForge.EVENT_BUS.post(new AnvilRepairEvent(taker, left, right, stack)).getBreakChance();
        getSlot(0).set(ItemStack.EMPTY);
        // The right slot is emptied whole, unlike Minecraft, which takes only the units a material
        // repair used.
        getSlot(1).set(ItemStack.EMPTY);
        cost.set(0);
        access.execute((level, pos) -> {
            if (taker.getAbilities().instabuild || taker.getRandom().nextFloat() >= breakChance) return;
            String path = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath();
            for (int i = 0; i < WEAR.length; i++) {
                if (!WEAR[i].equals(path)) continue;
                Block next = i + 1 < WEAR.length ? BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(WEAR[i + 1])) : null;
                level.setBlock(pos, next != null ? next.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        });
    }
}
