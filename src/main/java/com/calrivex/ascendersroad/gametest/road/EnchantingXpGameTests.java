/*
 * Checks how enchanting-table activity is found from statistic awards. A ServerPlayer is built by
 * hand with an enchanting menu open and an enchanted tool in its first slot. A StatAwardEvent is
 * then passed to the adapter. The first test also feeds the resolved enchantment levels to the XP
 * calculator; the second checks that an unrelated statistic yields nothing.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.mojang.authlib.GameProfile;
import com.calrivex.ascendersroad.core.event.TableEnchantActivityAdapter;
import com.calrivex.ascendersroad.core.road.effect.enchanting.TableEnchantXpCalculator;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.event.StatAwardEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Dispatched checks for enchantment-table XP activity resolution. */
@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class EnchantingXpGameTests {
    /**
     * Template name used unprefixed, since template prefixing is turned off.
     */
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void enchantStatResolvesThroughEnchantmentMenuSubclass(GameTestHelper helper) {
        ServerPlayer player = mockServerPlayer(helper);
        // The trailing braces make an anonymous subclass, so resolve has to accept subclasses of
        // EnchantmentMenu and not only the exact class. ContainerLevelAccess.NULL gives the menu
        // no world position.
        EnchantmentMenu replacementMenu = new EnchantmentMenu(0, player.getInventory(), ContainerLevelAccess.NULL) {};
        player.containerMenu = replacementMenu;
        HolderLookup.RegistryLookup<Enchantment> enchantments = helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT);
        net.minecraft.world.item.ItemStack tool = new net.minecraft.world.item.ItemStack(Items.DIAMOND_PICKAXE);
        tool.enchant(enchantments.getOrThrow(Enchantments.EFFICIENCY), 4);
        tool.enchant(enchantments.getOrThrow(Enchantments.UNBREAKING), 3);
        // Slot 0 holds the enchanted item, which is where the adapter finds the enchantment levels
        // to report.
        replacementMenu.getSlot(0).set(tool);
        // The event matches what the server fires when an item is enchanted: the ENCHANT_ITEM
        // custom stat with an amount of 1.
        var activity = TableEnchantActivityAdapter.resolve(new StatAwardEvent(
                player, Stats.CUSTOM.get(Stats.ENCHANT_ITEM), 1));
        if (activity.isEmpty()) {
            helper.fail("Enchanting-menu subclass did not resolve as a table activity");
            return;
        }
        long xp = TableEnchantXpCalculator.calculate(activity.get().enchantmentLevels(), 15L);
        // The expected 105 equals the levels 4 and 3 summed to 7 and multiplied by the 15 passed
        // above.
        if (xp != 105L) helper.fail("Expected 105 enchanting XP, got " + xp);
        else helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void unrelatedStatDoesNotResolveAsEnchanting(GameTestHelper helper) {
        ServerPlayer player = mockServerPlayer(helper);
        // JUMP is a custom stat too, so this checks that resolution depends on which stat is
        // awarded, not on its type.
        if (TableEnchantActivityAdapter.resolve(new StatAwardEvent(
                player, Stats.CUSTOM.get(Stats.JUMP), 1)).isPresent()) {
            helper.fail("Unrelated statistic resolved as an enchanting activity");
        } else helper.succeed();
    }

    /**
     * Builds a ServerPlayer from a fresh profile with a random UUID and default client
     * information. It is never added to the level's player list, so it acts only as an event
     * subject.
     */
    private static ServerPlayer mockServerPlayer(GameTestHelper helper) {
        net.minecraft.server.network.CommonListenerCookie cookie =
                net.minecraft.server.network.CommonListenerCookie.createInitial(new GameProfile(
                        UUID.randomUUID(), "enchanting-xp-test-player"), false);
        return new ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
                cookie.gameProfile(), cookie.clientInformation());
    }
}
