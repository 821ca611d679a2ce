// Stand-in host console verbs for items and inventories, written for this project.
package net.minecraft.server.console;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/** hold, give, offhand, wear and inv. */
final class ItemVerbs {
    private ItemVerbs() {
    }

    static void register() {
        Console.register("hold", (c, a) -> {
            c.player().setItemInHand(InteractionHand.MAIN_HAND, stack(c, a, 0));
            c.print("holding " + c.player().getMainHandItem());
        });
        Console.register("offhand", (c, a) -> {
            c.player().setItemInHand(InteractionHand.OFF_HAND, stack(c, a, 0));
            c.print("offhand " + c.player().getOffhandItem());
        });
        Console.register("give", (c, a) -> {
            ItemStack stack = stack(c, a, 0);
            String shown = stack.toString();
            c.player().getInventory().add(stack);
            c.print("gave " + shown);
        });
        Console.register("wear", (c, a) -> {
            EquipmentSlot slot = EquipmentSlot.byName(a[0].toLowerCase(java.util.Locale.ROOT));
            c.player().setItemSlot(slot, stack(c, a, 1));
            c.print("wearing " + c.player().getItemBySlot(slot) + " on " + slot.getName());
        });
        Console.register("inv", (c, a) -> {
            ServerPlayer player = c.player();
            int shown = 0;
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.isEmpty()) continue;
                c.print("slot " + i + ": " + describe(stack));
                shown++;
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !player.getItemBySlot(slot).isEmpty()) {
                    c.print(slot.getName() + ": " + describe(player.getItemBySlot(slot)));
                }
            }
            c.print(shown + " stacks; xp level " + player.experienceLevel + " (" + player.totalExperience + " points)");
        });
    }

    static String describe(ItemStack stack) {
        String text = stack.toString();
        if (stack.isDamageableItem()) text += " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage();
        if (stack.isEnchanted()) text += " " + stack.getEnchantments();
        return text;
    }

    /** ITEM [COUNT] [enchantment=level,...] starting at args[from]. */
    static ItemStack stack(Console c, String[] a, int from) {
        Item item = BuiltInRegistries.ITEM.getOptional(CoreVerbs.id(a[from]))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + a[from]));
        int i = from + 1;
        int count = 1;
        if (a.length > i && a[i].matches("\\d+")) count = Integer.parseInt(a[i++]);
        ItemStack stack = new ItemStack(item, count);
        if (a.length > i) {
            var registry = c.server().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            for (String pair : a[i].split(",")) {
                String[] kv = pair.split("=");
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, CoreVerbs.id(kv[0]));
                stack.enchant(registry.getHolderOrThrow(key), kv.length > 1 ? Integer.parseInt(kv[1]) : 1);
            }
        }
        return stack;
    }
}
