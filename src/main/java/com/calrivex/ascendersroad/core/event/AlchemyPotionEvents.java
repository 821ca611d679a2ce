package com.calrivex.ascendersroad.core.event;

import com.calrivex.ascendersroad.core.ARDataComponents;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.road.effect.AlchemyEffects;
import com.calrivex.ascendersroad.core.road.effect.alchemy.LastingBrewDurations;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/** Lasting Brew and Second Sip. */
@EventBusSubscriber(modid = "ascenders_road")
public final class AlchemyPotionEvents {

    private AlchemyPotionEvents() {}

    /** Applies Lasting Brew and Second Sip after a drinkable potion is finished. */
    @SubscribeEvent
    public static void onFinishDrinking(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isDrinkablePotion(event.getItem())) {
            return;
        }

        PlayerProgress progress = ARAttachments.get(player);
        // Lasting Brew reads the effects from the drunk item. The refund below only hands out a
        // copy, so it does not change that item.
        extendEffects(player, event.getItem(), AlchemyEffects.lastingBrewDuration(progress));

        // Second Sip: chance to return a copy of the potion just drunk.
        refundSecondSip(player, event);
    }

    /** On a successful roll, returns a marked copy of the drunk potion as the result stack. */
    private static void refundSecondSip(ServerPlayer player, LivingEntityUseItemEvent.Finish event) {
        ItemStack potion = event.getItem();
        // The marker stops refunds from chaining: each original potion can return at most one
        // copy.
        if (potion.has(ARDataComponents.SECOND_SIPPED.get())) {
            return; // a refunded copy cannot refund again
        }
        if (!AlchemyEffects.rollSecondSip(player)) {
            return;
        }
        // Count 1, so drinking from a stack refunds a single potion.
        ItemStack refunded = potion.copyWithCount(1);
        refunded.set(ARDataComponents.SECOND_SIPPED.get(), true);
        // When the last potion was drunk, this stack replaces what finishing would have returned,
        // so the player gets the potion back instead of the empty bottle. When potions remain in
        // the result stack, the copy goes to the inventory so the rest of the stack is kept.
        ItemStack result = event.getResultStack();
        if (!result.isEmpty() && ItemStack.isSameItemSameComponents(result, potion)) {
            player.getInventory().placeItemBackInInventory(refunded);
        } else {
            event.setResultStack(refunded);
        }
        // Resync the inventory so the client sees the returned potion.
        MinecraftServer server = player.getServer();
        if (server != null) {
            // Queued on the server so the full-state broadcast runs after the result stack has
            // been placed.
            server.execute(player.inventoryMenu::broadcastFullState);
        }
    }

    /** Splash and lingering potions are ThrowablePotionItems, which extend PotionItem. */
    private static boolean isDrinkablePotion(ItemStack stack) {
        return stack.getItem() instanceof PotionItem && !(stack.getItem() instanceof ThrowablePotionItem);
    }

    /** Re-applies each potion effect with the Lasting Brew duration when that is longer. */
    private static void extendEffects(ServerPlayer player, ItemStack potion, BonusPercent bonus) {
        // A zero or negative bonus leaves every effect at its original duration.
        if (bonus.value() <= 0.0) {
            return;
        }
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null) {
            return;
        }
        contents.forEachEffect(seen -> {
            int extended = LastingBrewDurations.extend(seen.getDuration(), bonus);
            // Effects are re-added only when the new duration is longer, so no effect is ever
            // shortened.
            if (extended > seen.getDuration()) {
                player.addEffect(new MobEffectInstance(
                        seen.getEffect(), extended, seen.getAmplifier(),
                        seen.isAmbient(), seen.isVisible(), seen.showIcon()));
            }
        });
    }

}
