// Stand-in for Minecraft's PotionItem, written for this project.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override
    public Component getName(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        String potion = contents == null ? "empty" : contents.potion().map(h -> h.value().getName()).orElse("empty");
        return Component.translatable(getDescriptionId() + ".effect." + potion);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        PotionContents.addPotionTooltip(stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects(),
                lines::add, 1.0F, context.tickRate());
    }

    /** Drinking: applies the effects, uses up one potion and hands back a glass bottle. */
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide()) {
            // Every effect, instant ones included, goes through addEffect here, unlike Minecraft,
            // which applies instant effects such as healing at once; no drink stat, advancement
            // trigger or drink game event is recorded either.
            stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).forEachEffect(entity::addEffect);
        }
        stack.consume(1, entity);
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) {
            if (stack.isEmpty()) return new ItemStack(Items.GLASS_BOTTLE);
            if (entity instanceof Player player) player.getInventory().add(new ItemStack(Items.GLASS_BOTTLE));
        }
        return stack;
    }
}
