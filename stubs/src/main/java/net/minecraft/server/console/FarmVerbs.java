// Stand-in host console verbs (drink), written for this project.
package net.minecraft.server.console;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

/** Drink. */
final class FarmVerbs {
    private FarmVerbs() {
    }

    static void register() {
        // drink [POTION]: puts a fresh potion of that kind in the main hand (none: drinks what is held), starts using it
        // (LivingEntityUseItemEvent.Start) and ticks the server until the use completes (Finish, result stack).
        Console.register("drink", (c, a) -> {
            ServerPlayer player = c.player();
            if (a.length > 0) {
                var potion = BuiltInRegistries.POTION.getHolder(CoreVerbs.id(a[0]))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown potion " + a[0]));
                player.setItemInHand(InteractionHand.MAIN_HAND, PotionContents.createItemStack(Items.POTION, potion));
            }
            ItemStack held = player.getMainHandItem();
            if (held.getUseDuration(player) > 0) player.startUsingItem(InteractionHand.MAIN_HAND);
            if (!player.isUsingItem()) {
                c.print("cannot drink " + describe(held));
                return;
            }
            c.print("drinking " + describe(held) + " for " + player.getUseItemRemainingTicks() + " ticks");
            int ticks = 0;
            while (player.isUsingItem() && ticks < 200) {
                c.server().tickServer();
                ticks++;
            }
            c.print("finished after " + ticks + " ticks; main hand " + describe(player.getMainHandItem()));
            for (MobEffectInstance e : player.getActiveEffects()) {
                c.print("effect " + e.getEffect().unwrapKey().map(k -> k.location().toString()).orElse("?")
                        + " amplifier " + e.getAmplifier() + " duration " + e.getDuration() + " ticks");
            }
        });
    }

    /** The stack, its potion and any other data components it carries. */
    private static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(stack.toString());
        PotionContents contents = stack.get(net.minecraft.core.component.DataComponents.POTION_CONTENTS);
        if (contents != null) contents.potion().flatMap(p -> p.unwrapKey()).ifPresent(k -> text.append(" of ").append(k.location()));
        for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE) {
            if (stack.has(type) && !BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).getNamespace().equals("minecraft")) {
                text.append(" [").append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)).append('=').append((Object) stack.get(type)).append(']');
            }
        }
        return text.toString();
    }
}
