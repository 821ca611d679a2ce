// Stand-in for Minecraft's CrossbowItem, written for this project.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    /** Stand-in: loading and firing are one use; letting go after a full 25-tick charge looses the bolt at full power. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.getAbilities().instabuild;
        ItemStack ammo = player.getProjectile(stack);
        int charge = getUseDuration(stack, entity) - timeLeft;
        // The fixed 25 ticks ignores Quick Charge, which shortens the real crossbow's charge time.
        if (charge < 25) return;
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, charge, !ammo.isEmpty() || creative);
        if (NeoForge.EVENT_BUS.post(event).isCanceled() || ammo.isEmpty() && !creative) return;
        if (level instanceof ServerLevel) {
            Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), stack);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.15F, 1.0F);
            level.addFreshEntity(arrow);
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
        }
        if (!creative) ammo.shrink(1);
    }
}
