/*
 * Adds a tooltip line to enchanted armor showing the extra toughness the client's progress grants
 * for that piece. The enchantment count feeds ImbuementEffects, and the line is added only when
 * both the count and the resulting toughness are positive.
 */
package com.calrivex.ascendersroad.client.event;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.client.tooltip.RoadBonusTooltip;
import com.calrivex.ascendersroad.core.road.effect.ImbuementEffects;
import com.calrivex.ascendersroad.core.road.effect.enchanting.EnchantCount;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class BulwarkTooltip {
    private BulwarkTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof ArmorItem)) {
            return;
        }
        int enchants = EnchantCount.count(stack);
        // Unenchanted armor stops here, before any progress lookup.
        if (enchants <= 0) {
            return;
        }
        // armorToughness takes an array of counts; here it holds only this stack's count.
        double toughness = ImbuementEffects.armorToughness(ClientProgressState.get(), new int[]{enchants});
        if (toughness <= 0.0) {
            return;
        }
        event.getToolTip().add(RoadBonusTooltip.line(Component.translatable(
                "tooltip.ascenders_road.bulwark_toughness",
                RoadValueFormatter.number(toughness))));
    }
}
