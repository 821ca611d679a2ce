// Stand-in for Minecraft's GrindstoneMenu (slots 0 and 1 inputs, 2 result), written for this project.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlot(new Slot(this, true));
        addSlot(new Slot(this, true));
        addSlot(new Slot(this, false) {
            @Override
            public void onTake(Player taker, ItemStack stack) { GrindstoneMenu.this.onTake(taker); }
        });
    }

    @Override
    public void slotsChanged() { createResult(); }

    /** Strips all but curses from one item, or from two equal damageable items combined (sum plus 5%). */
    private void createResult() {
        // No GrindstoneEvent.OnPlaceItem is posted while the result is built here, unlike the
        // NeoForge menu, which posts it so that listeners can replace the output and the
        // experience.
        ItemStack top = getSlot(0).getItem();
        ItemStack bottom = getSlot(1).getItem();
        ItemStack out;
        if (!top.isEmpty() && !bottom.isEmpty()) {
            if (!top.is(bottom.getItem()) || !top.isDamageableItem() || top.getCount() > 1 || bottom.getCount() > 1) {
                out = ItemStack.EMPTY;
            } else {
                out = top.copy();
                int kept = top.getMaxDamage() - top.getDamageValue() + bottom.getMaxDamage() - bottom.getDamageValue();
                out.setDamageValue(Math.max(0, top.getMaxDamage() - kept - top.getMaxDamage() * 5 / 100));
                ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(top));
                EnchantmentHelper.getEnchantmentsForCrafting(bottom).entrySet().forEach(e -> merged.upgrade(e.getKey(), e.getValue()));
                EnchantmentHelper.setEnchantments(out, merged.toImmutable());
            }
        } else {
            ItemStack single = top.isEmpty() ? bottom : top;
            out = EnchantmentHelper.getEnchantmentsForCrafting(single).isEmpty() ? ItemStack.EMPTY : single.copy();
        }
        if (!out.isEmpty()) {
            ItemEnchantments left = EnchantmentHelper.updateEnchantments(out, m -> m.removeIf(h -> !h.is(EnchantmentTags.CURSE)));
            if (out.is(Items.ENCHANTED_BOOK) && left.isEmpty()) out = new ItemStack(Items.BOOK, out.getCount());
            int repairCost = 0;
            for (int i = 0; i < left.size(); i++) repairCost = repairCost * 2 + 1;
            out.set(DataComponents.REPAIR_COST, repairCost > 0 ? repairCost : null);
        }
        getSlot(2).set(out);
    }

    /** Half to all of the removed enchantments' minimum costs, before GrindstoneEvent.OnTakeItem may change it. */
    private int experience(Player taker) {
        int total = 0;
        for (int i = 0; i < 2; i++) {
            ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(getSlot(i).getItem());
            for (Holder<Enchantment> enchantment : enchantments.keySet()) {
                if (!enchantment.is(EnchantmentTags.CURSE)) total += enchantment.value().getMinCost(enchantments.getLevel(enchantment));
            }
        }
        if (total <= 0) return 0;
        int half = (int) Math.ceil(total / 2.0);
        return half + taker.getRandom().nextInt(half);
    }

    private void onTake(Player taker) {
        int xp = NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnTakeItem(taker, experience(taker))).getXp();
        // Only the experience orb is spawned in this callback, while vanilla's grindstone also
        // plays its use sound at the block here.
        access.execute((level, pos) -> {
            if (level instanceof ServerLevel server && xp > 0) ExperienceOrb.award(server, Vec3.atCenterOf(pos), xp);
        });
        getSlot(0).set(ItemStack.EMPTY);
        getSlot(1).set(ItemStack.EMPTY);
    }
}
