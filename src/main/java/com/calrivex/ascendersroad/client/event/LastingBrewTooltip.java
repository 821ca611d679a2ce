package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.road.effect.AlchemyEffects;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

// Restates a potion's effect durations with the Lasting Brew bonus applied.
//
// Strategy: render the potion's effect tooltip twice — once at vanilla 1.0 factor (matching what
// vanilla already appended) and once at the boosted factor. Compare lines by their string and
// replace the matching tooltip line with the boosted variant; lines without a match stay untouched.
@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class LastingBrewTooltip {
    private LastingBrewTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Drinkable potions only. Splash and lingering bottles extend ThrowablePotionItem, which
        // is itself a PotionItem, so they are excluded here.
        if (!(stack.getItem() instanceof PotionItem) || stack.getItem() instanceof ThrowablePotionItem) {
            return;
        }
        BonusPercent bonus = AlchemyEffects.lastingBrewDuration(ClientProgressState.get());
        // With no bonus, nothing is rewritten and the vanilla lines stay exactly as they are.
        if (bonus.value() <= 0.0D) {
            return;
        }
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) {
            return;
        }
        // Uses the context's tick rate so the reference render matches the text vanilla already
        // produced.
        float tickRate = event.getContext().tickRate();
        List<Component> vanilla = new ArrayList<>();
        PotionContents.addPotionTooltip(contents.getAllEffects(), vanilla::add, 1.0F, tickRate);
        // An empty reference render means there are no effect lines to replace.
        if (vanilla.isEmpty()) {
            return;
        }
        List<Component> boosted = new ArrayList<>();
        // Converts the percentage to a multiplier. A 25% bonus gives a factor of 1.25, so a 3:00
        // duration shows as 3:45.
        float factor = (float) (1.0D + bonus.value() / 100.0D);
        PotionContents.addPotionTooltip(contents.getAllEffects(), boosted::add, factor, tickRate);
        List<Component> tooltip = event.getToolTip();
        // The two renders are paired by position. Each reference line replaces only the first
        // tooltip line with equal text, so duplicate lines are replaced one at a time. Tooltip
        // lines with no match are left alone.
        for (int i = 0; i < vanilla.size() && i < boosted.size(); i++) {
            String target = vanilla.get(i).getString();
            for (int line = 0; line < tooltip.size(); line++) {
                if (tooltip.get(line).getString().equals(target)) {
                    tooltip.set(line, boosted.get(i));
                    break;
                }
            }
        }
    }
}
