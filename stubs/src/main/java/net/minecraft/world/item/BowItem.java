// Stand-in for Minecraft's BowItem, written for this project.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }

    /** Draw strength from ticks drawn: 0 at once, 1 after 20 ticks. */
    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    /** Looses an arrow: posts ArrowLooseEvent, then shoots one arrow with the (possibly changed) charge. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.getAbilities().instabuild;
        ItemStack ammo = player.getProjectile(stack);
        ArrowLooseEvent event = new ArrowLooseEvent(player, stack, level, getUseDuration(stack, entity) - timeLeft,
                !ammo.isEmpty() || creative);
        if (NeoForge.EVENT_BUS.post(event).isCanceled() || ammo.isEmpty() && !creative) return;
        float power = getPowerForTime(event.getCharge());
        if (power < 0.1F) return;
        if (level instanceof ServerLevel) {
            // A plain arrow is always shot, while the real bow builds the projectile from the ammo
            // stack, so tipped or spectral arrows keep their kind there.
            Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), stack);
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
            arrow.setCritArrow(power >= 1.0F);
            level.addFreshEntity(arrow);
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
        }
        if (!creative) ammo.shrink(1);
    }
}
