// Stand-in for Minecraft's ExperienceOrb, written for this project.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private static final int[] SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() { return value; }

    /** Splits an amount into orbs of the usual sizes and adds them to the level. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int size = getExperienceValue(amount);
            amount -= size;
            // Always a new orb, unlike Minecraft, which first merges into a matching nearby orb.
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, size));
        }
    }

    public static int getExperienceValue(int amount) {
        for (int size : SIZES) if (amount >= size) return size;
        return 1;
    }

    /** Drifts toward the nearest player within 8 blocks, half a block per tick at most. */
    @Override
    public void tick() {
        super.tick();
        if (++age >= 6000) {
            discard();
            return;
        }
        Player nearest = null;
        for (Player player : level().players()) {
            if (!player.isSpectator() && distanceToSqr(player) < 64.0 && (nearest == null || distanceToSqr(player) < distanceToSqr(nearest))) nearest = player;
        }
        if (nearest != null) {
            Vec3 to = nearest.position().subtract(position());
            double step = Math.min(to.length(), 0.5);
            if (step > 0.0) setPos(position().add(to.normalize().scale(step)));
        }
    }

    public void playerTouch(Player player) {
        if (level().isClientSide() || isRemoved()) return;
        // Gives all at once, unlike Minecraft, which honors the pickup delay and feeds Mending
        // first.
        player.giveExperiencePoints(value);
        discard();
    }
}
