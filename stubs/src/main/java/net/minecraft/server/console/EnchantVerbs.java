// Stand-in host console verbs (enchant, anvil and grindstone), written for this project.
package net.minecraft.server.console;

import com.calrivex.ascendersroad.core.network.c2s.ToggleFavoredHandPayload;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Enchant, anvil and grindstone act on the menu opened with {@code use X Y Z}. Empty input slots are filled from the
 * hands (main hand, then the off hand or the first lapis stack) and the menu is shown for one tick before the click;
 * the anvil also ticks once after its inputs are taken back or its output is taken, as time passes between clicks.
 */
final class EnchantVerbs {
    private static float breakChance = -1;

    private EnchantVerbs() {
    }

    static void register() {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, AnvilRepairEvent.class, e -> breakChance = e.getBreakChance());
        Console.register("enchant", (c, a) -> {
            ServerPlayer p = c.player();
            if (!(p.containerMenu instanceof EnchantmentMenu menu)) {
                c.print("no enchanting table open (use X Y Z on one first)");
                return;
            }
            if (!menu.getSlot(1).hasItem()) menu.getSlot(1).set(takeLapis(p));
            if (!menu.getSlot(0).hasItem() && !fill(c, menu, 0, InteractionHand.MAIN_HAND)) return;
            c.server().tickServer();
            c.print("table: " + describe(menu.getSlot(0).getItem()) + ", lapis " + menu.getSlot(1).getItem().getCount()
                    + ", offers " + Arrays.toString(menu.costs) + ", seed " + menu.enchantmentSeed.get());
            try {
                if (a.length > 0) enchant(c, p, menu, Integer.parseInt(a[0]));
            } finally {
                ItemStack back = menu.getSlot(0).getItem();
                menu.getSlot(0).set(ItemStack.EMPTY);
                toHand(p, InteractionHand.MAIN_HAND, back);
            }
        });
        Console.register("damage", (c, a) -> {
            boolean off = a.length > 1 && a[1].equals("offhand");
            ItemStack held = c.player().getItemInHand(off ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            held.setDamageValue(Integer.parseInt(a[0]));
            c.print((off ? "off hand" : "main hand") + " now " + describe(held));
        });
        Console.register("favoredhand", (c, a) -> {
            boolean on = a.length == 0 || !a[0].equals("off");
            PacketDistributor.receiveFromClient(c.player(), new ToggleFavoredHandPayload(on));
            c.print("favored hand toggle " + (on ? "on" : "off") + " (sent " + ToggleFavoredHandPayload.TYPE.id() + ")");
        });
        Console.register("anvil", (c, a) -> {
            ServerPlayer p = c.player();
            if (!(p.containerMenu instanceof AnvilMenu menu)) {
                c.print("no anvil open (use X Y Z on one first)");
                return;
            }
            if (!menu.getSlot(0).hasItem() && !menu.getSlot(1).hasItem()) {
                if (!fill(c, menu, 0, InteractionHand.MAIN_HAND)) return;
                fill(c, menu, 1, InteractionHand.OFF_HAND);
                c.server().tickServer();
            }
            Slot result = menu.getSlot(2);
            c.print("anvil: left " + describe(menu.getSlot(0).getItem()) + ", right " + describe(menu.getSlot(1).getItem())
                    + " -> " + describe(result.getItem()) + ", cost " + menu.getCost() + (menu.getCost() >= 40 && !result.hasItem() ? " (too expensive)" : ""));
            if (!result.mayPickup(p)) {
                c.print("cannot take: " + (result.hasItem() ? "level " + p.experienceLevel + " is below the cost" : "no output")
                        + "; inputs go back to the hands");
                giveBack(p, menu);
                c.server().tickServer();
                return;
            }
            int level = p.experienceLevel;
            // This stub's ServerPlayer keeps every message sent to it in a list, so the count
            // taken here lets messages() print only the new ones; Minecraft's ServerPlayer sends
            // messages to the client and keeps no such record.
            int said = p.getReceivedMessages().size();
            breakChance = -1;
            // This stub's Level exposes its blocks as a map from position to state, so worn() can
            // compare a before and after copy; Minecraft stores blocks in chunk sections and has
            // no such map.
            Map<BlockPos, BlockState> blocks = p.level().getBlocks();
            ItemStack out = result.remove(result.getItem().getCount());
            result.onTake(p, out);
            toHand(p, InteractionHand.MAIN_HAND, out);
            c.print("took " + describe(out) + "; level " + level + " -> " + xp(p) + "; AnvilRepairEvent break chance " + breakChance
                    + "; anvil " + worn(blocks, p.level().getBlocks()));
            messages(c, said);
            c.server().tickServer();
        });
        Console.register("grindstone", (c, a) -> {
            ServerPlayer p = c.player();
            if (!(p.containerMenu instanceof GrindstoneMenu menu)) {
                c.print("no grindstone open (use X Y Z on one first)");
                return;
            }
            if (!menu.getSlot(0).hasItem() && !menu.getSlot(1).hasItem()) {
                if (!fill(c, menu, 0, InteractionHand.MAIN_HAND)) return;
                fill(c, menu, 1, InteractionHand.OFF_HAND);
            }
            Slot result = menu.getSlot(2);
            c.print("grindstone: top " + describe(menu.getSlot(0).getItem()) + ", bottom " + describe(menu.getSlot(1).getItem())
                    + " -> " + describe(result.getItem()));
            if (!result.hasItem()) {
                c.print("nothing to take; inputs go back to the hands");
                giveBack(p, menu);
                return;
            }
            List<Entity> before = p.level().getAllEntities();
            ItemStack out = result.remove(result.getItem().getCount());
            result.onTake(p, out);
            toHand(p, InteractionHand.MAIN_HAND, out);
            List<ExperienceOrb> orbs = p.level().getAllEntities().stream().filter(e -> e instanceof ExperienceOrb && !before.contains(e))
                    .map(e -> (ExperienceOrb) e).toList();
            c.print("took " + describe(out) + "; GrindstoneEvent.OnTakeItem xp " + orbs.stream().mapToInt(ExperienceOrb::getValue).sum()
                    + " in " + orbs.size() + " orb(s)" + (orbs.isEmpty() ? "" : " at " + orbs.get(0).blockPosition().toShortString()));
        });
    }

    /** Clicks offer slot: prints the enchanted item and what was paid, or why the table refused. */
    private static void enchant(Console c, ServerPlayer p, EnchantmentMenu menu, int slot) {
        int level = p.experienceLevel;
        int lapis = menu.getSlot(1).getItem().getCount();
        int said = p.getReceivedMessages().size();
        if (!menu.clickMenuButton(p, slot)) {
            int cost = slot >= 0 && slot < 3 ? menu.costs[slot] : 0;
            c.print("enchant refused: " + (cost <= 0 ? "offer " + slot + " is empty" : "offer " + slot + " needs level " + cost + " and "
                    + (slot + 1) + " lapis; have level " + level + ", lapis " + lapis));
            return;
        }
        c.print("enchanted " + describe(menu.getSlot(0).getItem()) + "; level " + level + " -> " + xp(p) + ", lapis " + lapis + " -> "
                + menu.getSlot(1).getItem().getCount() + ", enchant stat " + p.getStat(Stats.CUSTOM.get(Stats.ENCHANT_ITEM)));
        messages(c, said);
    }

    /** The item ID, count, stored or applied enchantments, damage and prior-work cost. */
    static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        StringBuilder text = new StringBuilder(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        if (!enchantments.isEmpty()) {
            text.append(enchantments.entrySet().stream().map(e -> e.getKey().unwrapKey().orElseThrow().location() + "=" + e.getValue())
                    .collect(Collectors.joining(",", " [", "]")));
        }
        if (stack.isDamageableItem()) text.append(" damage ").append(stack.getDamageValue()).append('/').append(stack.getMaxDamage());
        int repairCost = stack.getOrDefault(DataComponents.REPAIR_COST, 0);
        if (repairCost > 0) text.append(" repair cost ").append(repairCost);
        return text.toString();
    }

    /** The anvil blocks that the take wore down, or "intact". */
    private static String worn(Map<BlockPos, BlockState> before, Map<BlockPos, BlockState> after) {
        String changes = before.entrySet().stream().filter(e -> after.get(e.getKey()) != e.getValue())
                .map(e -> e.getKey().toShortString() + " " + e.getValue().getBlock() + " -> "
                        + (after.containsKey(e.getKey()) ? after.get(e.getKey()).getBlock() : "air"))
                .collect(Collectors.joining(", "));
        return changes.isEmpty() ? "intact" : "worn: " + changes;
    }

    private static String xp(ServerPlayer p) {
        return p.experienceLevel + " (+" + Math.round(p.experienceProgress * p.getXpNeededForNextLevel()) + "/" + p.getXpNeededForNextLevel() + " points)";
    }

    private static boolean fill(Console c, AbstractContainerMenu menu, int slot, InteractionHand hand) {
        ItemStack held = c.player().getItemInHand(hand);
        if (held.isEmpty()) {
            if (hand == InteractionHand.MAIN_HAND) c.print("nothing in the main hand to put in");
            return false;
        }
        c.player().setItemInHand(hand, ItemStack.EMPTY);
        menu.getSlot(slot).set(held);
        return true;
    }

    private static ItemStack takeLapis(ServerPlayer p) {
        if (p.getOffhandItem().is(Items.LAPIS_LAZULI)) {
            ItemStack lapis = p.getOffhandItem();
            p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            return lapis;
        }
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack lapis = p.getInventory().getItem(i);
            if (lapis.is(Items.LAPIS_LAZULI)) {
                p.getInventory().setItem(i, ItemStack.EMPTY);
                return lapis;
            }
        }
        return ItemStack.EMPTY;
    }

    private static void giveBack(ServerPlayer p, AbstractContainerMenu menu) {
        for (int i = 0; i < 2; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            menu.getSlot(i).set(ItemStack.EMPTY);
            toHand(p, i == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stack);
        }
    }

    private static void toHand(ServerPlayer p, InteractionHand hand, ItemStack stack) {
        if (stack.isEmpty()) return;
        if (p.getItemInHand(hand).isEmpty()) p.setItemInHand(hand, stack);
        else p.getInventory().placeItemBackInInventory(stack);
    }

    private static void messages(Console c, int from) {
        List<Component> all = c.player().getReceivedMessages();
        for (Component m : all.subList(from, all.size())) c.print("message: " + m.getString());
    }
}
