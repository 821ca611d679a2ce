// Stand-in for Minecraft's TridentItem, written for this project.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    /** Throws the trident once it was held for at least 10 ticks. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || getUseDuration(stack, entity) - timeLeft < 10) return;
        if (level instanceof ServerLevel) {
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
            // Unlike Minecraft, a riptide trident is thrown too, a nearly broken one is not held
            // back, and no throw sound, stat or creative-only pickup rule is set.
            ThrownTrident trident = new ThrownTrident(level, player, stack.copyWithCount(1));
            trident.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 1.0F);
            level.addFreshEntity(trident);
            if (!player.getAbilities().instabuild) stack.shrink(1);
        }
    }
}
